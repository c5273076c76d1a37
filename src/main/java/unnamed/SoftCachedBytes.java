/*
 * Supplies certificate bytes computed on demand by the subclass's computeBytes and held only
 * through a weak reference. When the garbage collector clears that reference, the next call
 * computes them again. Calls lock on the instance, so concurrent callers never compute the bytes
 * at the same moment.
 */
package unnamed;

import com.google.android.gms.common.internal.CertificateDataStub;

import java.lang.ref.WeakReference;

public abstract class SoftCachedBytes extends CertificateDataStub {

   /**
    * Shared reference with a null referent that forces computing on first call.
    */
   public static final WeakReference<byte[]> EMPTY_REF = new WeakReference<>(null);
   public WeakReference<byte[]> cachedBytes;

   public SoftCachedBytes(byte[] bytes) {
      super(bytes);
      cachedBytes = EMPTY_REF;
   }

   public abstract byte[] computeBytes();

   @Override
   public final byte[] getCertBytes() {
      synchronized(this) {
         byte[] bytes = this.cachedBytes.get();
         if (bytes == null) {
            bytes = this.computeBytes();
            this.cachedBytes = new WeakReference<>(bytes);
         }

         return bytes;
      }

   }
}
