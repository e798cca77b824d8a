package com.cytelor.marmalade;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

/**
 * Plays the engine: calls the extensions from its own game thread, as its native code does.
 */
public final class GameThread {
	/** Calls from the game thread, then lets the main looper run what the call posted. */
	public static void call(Runnable call) throws InterruptedException {
		callOnly(call);
		shadowOf(getMainLooper()).idle();
	}

	/** Calls from the game thread; what goes wrong there fails the caller. */
	public static void callOnly(Runnable call) throws InterruptedException {
		final Throwable[] failure = new Throwable[1];
		Thread thread = new Thread(call, "game");
		thread.setUncaughtExceptionHandler((t, e) -> failure[0] = e);
		thread.start();
		thread.join();
		if (failure[0] != null) {
			throw new AssertionError("the game thread's call threw", failure[0]);
		}
	}

	/** A private field's value, for state that only the engine's side of the code holds. */
	public static Object field(Object owner, String name) throws ReflectiveOperationException {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
