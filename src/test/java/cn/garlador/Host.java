package cn.garlador;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Method;

import androidx.test.platform.app.InstrumentationRegistry;
import cn.garlador.geofence.GeoFenceService;

/** The Android host's part in starting the app, for a class run with @LazyApplication(ON). */
final class Host {

    /** The geofence service the Application started, for a test that plays the system ending it. */
    static ServiceController<GeoFenceService> service;

    /**
     * Makes the manifest's Application as Android does. bindService reaches the geofence
     * service's own binder: the binding is taken when DApplication.onCreate asks for it, so it is
     * set up before the Application is made and points at the service once that exists.
     */
    static Application start() throws Exception {
        ServiceBinder binder = new ServiceBinder();
        Method bindings = ShadowInstrumentation.class.getDeclaredMethod("setComponentNameAndServiceForBindService", ComponentName.class, IBinder.class);
        bindings.setAccessible(true);
        bindings.invoke(Shadow.extract(InstrumentationRegistry.getInstrumentation()), new ComponentName("cn.garlador", GeoFenceService.class.getName()), binder);
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(GeoFenceService.class);
        binder.service = service.get().onBind(new Intent(app, GeoFenceService.class));
        service.create();
        return app;
    }

    private static class ServiceBinder extends Binder {
        IBinder service;

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return service.queryLocalInterface(descriptor);
        }
    }
}
