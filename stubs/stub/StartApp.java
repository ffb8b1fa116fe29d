package stub;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ximalaya.subting.android.AppConstants;
import com.ximalaya.subting.android.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start, with Robolectric as the app's host: runs the launcher activity against the stand-in
 * server, waits for the first screen, prints its texts and saves it as target/start.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private static SubAppServer server;

	/** The stand-in server of this class loader, with the app pointed at it. */
	public static synchronized SubAppServer server() throws Exception {
		if (server == null) {
			server = new SubAppServer();
		}
		AppConstants.SERVER_NET_ADDRESS_NALI = server.base();
		return server;
	}

	/** Runs the main looper, letting background loads finish, until the condition holds. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/** The texts of the shown text views, in screen order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		} else if (view.isShown() && view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	@Test
	public void start() throws Exception {
		server();
		MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		final View screen = activity.getWindow().getDecorView();
		waitFor(() -> !texts(screen).contains("加载中..."));
		waitFor(() -> false); // a few seconds for the pictures
		System.out.println("Screen texts: " + texts(screen));
		save(screen, "target/start.png");
		System.out.println("Screen saved: target/start.png");
	}

	/** Saves a PNG of the view. */
	public static void save(View screen, String path) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
