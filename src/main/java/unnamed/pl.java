/*
 * Interface whose methods take string keys, data objects or nested a entries. They return long
 * values, a collection of a, a b, a BinaryResource, a boolean or nothing; a and b are empty nested
 * interfaces.
 */
package unnamed;

import com.facebook.binaryresource.BinaryResource;

import com.facebook.common.file.FileUtils;

import java.io.IOException;
import java.util.Collection;

public interface pl {
    long a(String key) throws FileUtils.CreateDirectoryException;

    long a(a entry) throws FileUtils.CreateDirectoryException;

    Collection<a> a() throws FileUtils.CreateDirectoryException;

    b a(String key, Object data) throws IOException;

    BinaryResource b(String key, Object data) throws FileUtils.CreateDirectoryException;

    boolean b();

    void c();

    interface b {}

    interface a {}
}
