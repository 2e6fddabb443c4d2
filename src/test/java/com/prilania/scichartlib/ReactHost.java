/*
 * Builds a ReactApplicationContext wired to dynamic proxies, so React Native view managers can run
 * in Robolectric tests and every event they send to JavaScript lands in the received list. View
 * events go through a faked EventDispatcher placed on a UIManagerModule allocated without its
 * constructor; device events go through a faked RCTDeviceEventEmitter. Both read their payload
 * from the WritableNativeMap shadow. The helpers create and attach views, set props, run frames at
 * a fixed size and dispatch synthetic touches. Each one idles the main looper afterwards, so
 * posted work has run before the test checks state.
 */
package com.prilania.scichartlib;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/**
 * React Native's part, which its JavaScript engine and native bridge would do in an app: a
 * CatalystInstance stand-in whose JavaScript modules and UIManagerModule event dispatcher record
 * what JavaScript would receive, props set the way React Native sets them, frames laid out and
 * drawn, and touches.
 */
public class ReactHost {
  /**
   * Every attached view and frame uses this size, and touches are placed at half the height.
   */
  public static final int WIDTH = 400;
  public static final int HEIGHT = 300;

  /**
   * An event as JavaScript receives it: a device event (tag -1) or one for a view's tag.
   */
  public static class Received {
    public final String name;
    public final int tag;
    public final Map<String, Object> data;

    Received(String name, int tag, Map<String, Object> data) {
      this.name = name;
      this.tag = tag;
      this.data = data;
    }

    @Override
    public String toString() {
      return name + (tag == -1 ? "" : "@" + tag) + " " + data;
    }
  }

  /**
   * Grows in dispatch order; only tests clear it.
   */
  public final List<Received> received = new ArrayList<>();
  public final ThemedReactContext context;

  public ReactHost() {
    Application application = RuntimeEnvironment.getApplication();
    // receiveEvent's arguments are (tag, event name, map); other methods get null or a primitive
    // default.
    RCTEventEmitter viewEvents = fake(RCTEventEmitter.class, (method, args) ->
        method.getName().equals("receiveEvent") ? record((String) args[1], (Integer) args[0], args[2]) : null);
    RCTDeviceEventEmitter deviceEvents = fake(RCTDeviceEventEmitter.class, (method, args) ->
        method.getName().equals("emit") ? record((String) args[0], -1, args[1]) : null);
    // Created without running a constructor, so only the mEventDispatcher field, set by reflection
    // on that name, is usable.
    UIManagerModule uiManager = allocate(UIManagerModule.class);
    ReflectionHelpers.setField(uiManager, "mEventDispatcher", fake(EventDispatcher.class, (method, args) -> {
      if (method.getName().equals("dispatchEvent")) {
        ((Event<?>) args[0]).dispatch(viewEvents);
      }
      return null;
    }));
    // Work posted to the queue runs inline, and isOnThread answers true, so code aimed at any
    // React queue runs immediately on the caller's thread.
    MessageQueueThread queue = fake(MessageQueueThread.class, (method, args) -> {
      if (method.getName().equals("runOnQueue")) {
        ((Runnable) args[0]).run();
      }
      return method.getName().equals("runOnQueue") || method.getName().equals("isOnThread") ? true : null;
    });
    // Every queue getter returns the same inline queue.
    ReactQueueConfiguration queues = fake(ReactQueueConfiguration.class, (method, args) -> queue);
    CatalystInstance catalyst = fake(CatalystInstance.class, (method, args) -> {
      switch (method.getName()) {
        case "getJSModule":
          // Any JS module other than RCTEventEmitter gets the device emitter, and any native
          // module request gets the UI manager.
          return args[0] == RCTEventEmitter.class ? viewEvents : deviceEvents;
        case "getNativeModule":
          return uiManager;
        case "getReactQueueConfiguration":
          return queues;
        default:
          return null;
      }
    });
    ReactApplicationContext reactContext = new ReactApplicationContext(application);
    // The catalyst must be attached before the themed context wraps this context, so module
    // lookups reach the proxies.
    reactContext.initializeWithInstance(catalyst);
    context = new ThemedReactContext(reactContext, application);
  }

  public List<Received> named(String name) {
    return received.stream().filter(event -> event.name.equals(name)).collect(Collectors.toList());
  }

  public Received last(String name) {
    List<Received> events = named(name);
    // Null when no event of that name was recorded.
    return events.isEmpty() ? null : events.get(events.size() - 1);
  }

  /**
   * The manager's view for that tag, in an activity's window as React Native's root view holds it.
   */
  public <T extends View> T create(ViewManager<T, ?> manager, int tag) {
    return attach(manager.createView(tag, context, null, null, null));
  }

  public static <T extends View> T attach(T view) {
    // Each call sets up a new Activity with the view as content at WIDTH x HEIGHT, then idles so
    // attach-time work runs.
    Robolectric.setupActivity(Activity.class).setContentView(view, new ViewGroup.LayoutParams(WIDTH, HEIGHT));
    idle();
    return view;
  }

  /**
   * Props as React Native sets them: name, value, name, value...
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void set(ViewManager manager, View view, Object... props) {
    // ReactStylesDiffMap lets updateProperties call the manager's prop setters by prop name,
    // pairing names and values by position.
    manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(props)));
    idle();
  }

  public static JavaOnlyMap map(Object... keysAndValues) {
    return JavaOnlyMap.of(keysAndValues);
  }

  public static JavaOnlyArray array(Object... values) {
    return JavaOnlyArray.of(values);
  }

  /**
   * One frame: layout at WIDTH x HEIGHT, then a draw.
   */
  public void frame(View view) {
    view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, WIDTH, HEIGHT);
    // Draws into an offscreen ARGB bitmap, so the draw pass runs without a real window.
    view.draw(new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)));
    idle();
  }

  public static void idle() {
    // Runs main-looper tasks that are due now without advancing virtual time; delayed tasks need
    // idleFor.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * A touch at the given x (and the same y for every pointer) dispatched to the view; with two
   * x values the event has two pointers.
   */
  public static boolean touch(View view, int action, float... xs) {
    return touchFrom(0, view, action, xs);
  }

  /**
   * The same touch with pointer ids counting from firstId, as after earlier fingers were lifted.
   */
  public static boolean touchFrom(int firstId, View view, int action, float... xs) {
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
    for (int i = 0; i < xs.length; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = firstId + i;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xs[i];
      // Every pointer sits at y 150, the middle of the 300-pixel height.
      coords[i].y = HEIGHT / 2f;
    }
    long now = SystemClock.uptimeMillis();
    // Down time and event time are both the current uptime. Precision is 1; meta state, buttons,
    // device, edge flags, source and flags are all 0.
    MotionEvent event = MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    boolean handled = view.dispatchTouchEvent(event);
    // The event is recycled after dispatch, so listeners must not keep it.
    event.recycle();
    idle();
    return handled;
  }

  private Object record(String name, int tag, Object data) {
    // Stores the shadow's own map, not a copy, so the payload is readable only while the
    // WritableNativeMap shadow is active.
    received.add(new Received(name, tag, ((ShadowNativeMaps.ShadowWritableNativeMap) Shadow.extract(data)).values));
    return null;
  }

  @SuppressWarnings("unchecked")
  private static <T> T fake(Class<T> type, BiFunction<Method, Object[], Object> answer) {
    return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) {
        // Object methods are answered here: equals is identity, hashCode is 0 and toString is the
        // interface name.
        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getName();
      }
      Object value = answer.apply(method, args);
      Class<?> returned = method.getReturnType();
      // A null answer for a primitive return type becomes that type's default, read from a new
      // one-element array, such as false for boolean. Returning null there would make the proxy
      // call throw.
      return value != null || !returned.isPrimitive() || returned == void.class ? value : Array.get(Array.newInstance(returned, 1), 0);
    });
  }

  @SuppressWarnings("unchecked")
  private static <T> T allocate(Class<T> type) {
    try {
      // allocateInstance from sun.misc.Unsafe creates the object with every field at its default
      // and no constructor run; any reflective failure becomes an IllegalStateException.
      Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
      unsafe.setAccessible(true);
      Object instance = unsafe.get(null);
      return (T) instance.getClass().getMethod("allocateInstance", Class.class).invoke(instance, type);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
