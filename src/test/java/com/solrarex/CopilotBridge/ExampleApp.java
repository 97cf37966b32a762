package com.solrarex.CopilotBridge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alk.copilot.CopilotService;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Plays React Native's part and no more: an Activity, a ReactApplicationContext on it, the module
 * from CopilotPackage, Android's binding of CopilotService, and JavaScript's calls. It prints each
 * promise result and each device event. Run it with `mvn -B test -Dtest=ExampleApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {
  @Test
  public void run() {
    Host host = new Host();
    host.start();
    CopilotModule m = host.module;
    JavaOnlyArray found = (JavaOnlyArray) host.call("geocodeSearch",
      p -> m.geocodeSearch(JavaOnlyMap.of("name", "Depot", "city", "Philadelphia", "state", "PA"), p)).value;
    JavaOnlyArray stops = JavaOnlyArray.of(found.get(0), JavaOnlyMap.of("name", "Customer", "zip", "60601", "country", "US"));
    host.call("addNewRoute", p -> m.addNewRoute(stops, "NO_PREVIEW", false, p));
    host.call("calculateRoute", m::calculateRoute);
    host.call("getRouteLegs", m::getRouteLegs);
    host.stop();
  }

  /** A JavaScript promise: it settles once, with a value or a rejection. */
  static class JsPromise implements Promise {
    volatile Object value;
    volatile String rejection;
    volatile boolean settled;

    public void resolve(Object value) { this.value = value; settled = true; }
    public void reject(String code, String message) { rejection = code + " " + message; settled = true; }
    public void reject(String code, String message, Throwable throwable) { reject(code, message); }
  }

  /** The React Native host, and JavaScript's side of the module. */
  static class Host {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final ReactApplicationContext context = new ReactApplicationContext(activity.getApplicationContext());
    /** Each device event received: its name, then its params. */
    final List<Object[]> events = new CopyOnWriteArrayList<>();
    final CopilotModule module;
    ServiceController<CopilotService> service;

    Host() {
      context.setJSModule(RCTDeviceEventEmitter.class, (name, data) -> {
        System.out.println("event " + name + " " + data);
        events.add(new Object[] {name, data});
      });
      context.onHostResume(activity);
      module = (CopilotModule) new CopilotPackage().createNativeModules(context).get(0);
    }

    /** Android's part: binding creates the service, which hands over its binder. */
    void start() {
      Intent intent = new Intent(activity, CopilotService.class);
      service = Robolectric.buildService(CopilotService.class, intent);
      shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName(activity, CopilotService.class), service.get().onBind(intent));
      call("initMaps", p -> {
        module.initMaps(p);
        service.create();
      });
    }

    /** The module stops, then Android destroys the unbound service. */
    void stop() {
      module.stopMaps();
      service.destroy();
    }

    /** Calls a method as JavaScript does and waits for its promise. */
    JsPromise call(String name, Consumer<Promise> method) {
      JsPromise promise = new JsPromise();
      method.accept(promise);
      waitFor(() -> promise.settled ? promise : null);
      System.out.println(name + (promise.rejection == null ? " resolved " + promise.value : " rejected " + promise.rejection));
      return promise;
    }

    /** Runs the main looper until the condition gives something. */
    <T> T waitFor(Supplier<T> condition) {
      long end = System.currentTimeMillis() + 10000;
      for (T result = condition.get(); ; result = condition.get()) {
        if (result != null) return result;
        if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        shadowOf(Looper.getMainLooper()).idle();
        LockSupport.parkNanos(2_000_000);
      }
    }
  }
}
