/*
 * Shadows the platform's context implementation so that its service-intent check does nothing.
 * This lets the app's implicit service bindings go ahead under test.
 */
package testsupport;

import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Android's part for this app: its manifest targets an SDK below 21, where Android binds an
 * implicit service intent (with a warning); Robolectric's default refuses every one. Registered
 * for all tests in robolectric.properties.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ImplicitServiceIntents extends ShadowContextImpl {
	/**
	 * The override is empty and throws nothing, so every intent passes.
	 */
	@Override
	protected void validateServiceIntent(Intent service) {
	}
}
