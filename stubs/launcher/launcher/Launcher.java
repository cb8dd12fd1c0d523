/*
 * Starts the app the way a user would, inside its host (Robolectric stands in for the phone):
 * starts the ERP stand-in server unless one is already listening, opens LoginActivity, types the
 * user name and password given on the command line, taps login and prints the screen it reached.
 */
package launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Launcher {

	public static void main(String[] args) {
		System.setProperty("launcher.user", args.length > 0 ? args[0] : "");
		System.setProperty("launcher.password", args.length > 1 ? args[1] : "");
		Result result = new JUnitCore().run(Screen.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
