// Stands in for the push service (GCM/FCM registration): hands out a registration token for this device.
package push;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class PushService {

	public static String register(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A new random token each call, unlike FCM.
		return (id == null ? "" : id + ":") + UUID.randomUUID();
	}
}
