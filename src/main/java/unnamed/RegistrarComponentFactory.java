package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.Registrar;

public final class RegistrarComponentFactory implements mm1 {
    public static final mm1 INSTANCE = new RegistrarComponentFactory();

    /**
     * Each call builds a new Registrar.a around the FirebaseInstanceId the container provides.
     */
    @Override
    public final Object a(im1 container) {
        return new Registrar.a(container.a(FirebaseInstanceId.class));
    }
}
