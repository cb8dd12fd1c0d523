/*
 * Runs the servers the push library's tests need. MariaDB starts at most once per JVM and is torn
 * down by a shutdown hook. The ActiveMQ broker is started and stopped per test class. startBroker
 * must run before connect, awaitSubscriptions and inFlight, which need the broker up; execute
 * relies on startMariaDb having set dbPort. The database is loaded with the schema and user table,
 * and the library's JDBC URL is pointed at its port before any sign-in reaches it.
 */
package com.zalletia;

import com.zalletia.mqtt.MqttFactory;
import com.zalletia.util.ConfigUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.region.AbstractRegion;
import org.apache.activemq.broker.region.RegionBroker;
import org.apache.activemq.broker.region.Subscription;
import org.fusesource.mqtt.client.BlockingConnection;

import broker.BrokerLauncher;

/**
 * Starts what the push library's tests need. Once per JVM: MariaDB from Debian's mariadb-server in a
 * new data folder under target/ on a free port, loaded with src/main/sql/clouddb.sql and
 * stubs/broker/t_userinfo.sql, with the library's JDBC URL pointed at that port. Per test class:
 * the ActiveMQ broker in-process on the configured MQTT port, signing clients in through
 * stubs/broker/login.config.
 */
public class PushServices {
	/**
	 * Stays 0 until MariaDB is up, and is also the guard that makes startMariaDb do its work once.
	 */
	private static int dbPort = 0;
	private static BrokerService broker = null;

	/**
	 * Synchronized together with stopBroker so that a start and a stop never interleave. After the
	 * first call, startMariaDb returns at once.
	 */
	public static synchronized void startBroker() throws Exception {
		startMariaDb();
		broker = BrokerLauncher.start("mqtt://127.0.0.1:" + ConfigUtil.getInstance().getMqttPort());
	}

	public static synchronized void stopBroker() throws Exception {
		broker.stop();
		// Blocks until the broker has stopped before the field is cleared, so a following start
		// can bind the same configured MQTT port.
		broker.waitUntilStopped();
		broker = null;
	}

	/** Connects to the broker with the library's own MQTT settings. */
	public static BlockingConnection connect(String userName, String password) throws Exception {
		BlockingConnection connection = MqttFactory.getMqttInstance(userName, password).blockingConnection();
		connection.connect();
		return connection;
	}

	/**
	 * Waits until the broker's topic subscriptions are exactly these MQTT topic filters (clients
	 * connect and subscribe asynchronously).
	 */
	public static void awaitSubscriptions(String... topics) throws Exception {
		// Tests give MQTT filters, while the broker names destinations in ActiveMQ syntax. /
		// becomes ., + becomes * and # becomes >, so a/+/# is expected as a.*.>.
		List<String> expected = new ArrayList<String>();
		for (String topic : topics) {
			expected.add(topic.replace('/', '.').replace('+', '*').replace('#', '>'));
		}
		Collections.sort(expected);
		AbstractRegion region = (AbstractRegion) ((RegionBroker) broker.getRegionBroker()).getTopicRegion();
		List<String> actual = null;
		// Tries up to 200 times with 50 ms pauses, about ten seconds. Both lists are sorted, so
		// order is ignored but duplicate subscriptions still count.
		for (int i = 0; i < 200; i++) {
			actual = new ArrayList<String>();
			// Copies the values before iterating, because subscriptions can change while clients
			// connect.
			for (Subscription subscription : new ArrayList<Subscription>(region.getSubscriptions().values())) {
				actual.add(subscription.getConsumerInfo().getDestination().getPhysicalName());
			}
			Collections.sort(actual);
			if (actual.equals(expected)) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("subscriptions " + actual + ", expected " + expected);
	}

	/** Counts the messages the broker sent to subscribers and holds unacknowledged. */
	public static int inFlight() {
		AbstractRegion region = (AbstractRegion) ((RegionBroker) broker.getRegionBroker()).getTopicRegion();
		int count = 0;
		for (Subscription subscription : new ArrayList<Subscription>(region.getSubscriptions().values())) {
			count += subscription.getInFlightSize();
		}
		return count;
	}

	/** Runs one statement on clouddb as root. */
	public static void execute(String sql, Object... args) throws Exception {
		// Opens a new connection for each call and closes it in finally. args bind in order to the
		// ? placeholders, starting at index 1.
		Connection connection = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:" + dbPort + "/clouddb", "root", "");
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			for (int i = 0; i < args.length; i++) {
				statement.setObject(i + 1, args[i]);
			}
			statement.executeUpdate();
		} finally {
			connection.close();
		}
	}

	private static void startMariaDb() throws Exception {
		if (dbPort != 0) {
			return;
		}
		// A fresh temp folder under target holds the data, socket, pid file and logs, so separate
		// runs share no server state.
		final File dir = Files.createTempDirectory(Files.createDirectories(Paths.get("target")), "mariadb").toFile().getAbsoluteFile();
		// Port 0 gets a free port from the OS; the socket is closed at once so mariadbd can bind
		// that port.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		String user = "--user=" + System.getProperty("user.name");
		// --no-defaults ignores option files, so only these flags apply. The normal root method
		// lets the client and JDBC calls sign in as root with an empty password.
		run(dir, null, "mariadb-install-db", "--no-defaults", user, "--datadir=" + dir + "/data",
				"--auth-root-authentication-method=normal", "--skip-test-db");
		String mariadbd = new File("/usr/sbin/mariadbd").exists() ? "/usr/sbin/mariadbd" : "mariadbd";
		final Process server = new ProcessBuilder(mariadbd, "--no-defaults", user, "--datadir=" + dir + "/data",
				"--bind-address=127.0.0.1", "--port=" + port, "--socket=" + dir + "/mysqld.sock",
				"--pid-file=" + dir + "/mariadbd.pid").redirectErrorStream(true)
				.redirectOutput(new File(dir, "mariadbd.log")).start();
		// At JVM exit the hook stops the server, waits for it, and deletes the temp folder.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				server.destroy();
				try {
					server.waitFor();
				} catch (InterruptedException e) {
					// 退出中
				}
				delete(dir);
			}
		});
		// Checks the port every 100 ms and gives up after 300 retries, about 30 seconds, or at
		// once if the process has exited. The error names the log file.
		for (int i = 0; ; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				break;
			} catch (Exception e) {
				if (i == 300 || !server.isAlive()) {
					throw new IllegalStateException("MariaDB did not start, see " + dir + "/mariadbd.log");
				}
				Thread.sleep(100);
			}
		}
		// The schema script runs with no default database, while the user-table script gets
		// clouddb as its default database.
		String[] client = { "mariadb", "--no-defaults", "-uroot", "-h127.0.0.1", "-P" + port };
		run(dir, new File("src/main/sql/clouddb.sql"), client);
		run(dir, new File("stubs/broker/t_userinfo.sql"), concat(client, "clouddb"));
		// the configured URL names MariaDB's usual port; this server listens on another one
		Field url = ConfigUtil.class.getDeclaredField("certificateJdbcUrl");
		url.setAccessible(true);
		// The field is private, so it is set by reflection on the singleton. Only a :3306/ segment
		// is replaced, so a URL with any other port stays as it is.
		url.set(ConfigUtil.getInstance(), ConfigUtil.getInstance().getCertificateJdbcUrl().replace(":3306/", ":" + port + "/"));
		// Set last, so a start that fails anywhere above leaves 0 and the next call tries again.
		dbPort = port;
	}

	private static void run(File dir, File input, String... command) throws Exception {
		// The log is named after the executable's file name, for example mariadb.log. A non-zero
		// exit throws with the log's text.
		File log = new File(dir, new File(command[0]).getName() + ".log");
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log);
		if (input != null) {
			builder.redirectInput(input);
		}
		if (builder.start().waitFor() != 0) {
			throw new IllegalStateException(Arrays.toString(command) + " failed: " + new String(Files.readAllBytes(log.toPath()), "UTF-8"));
		}
	}

	private static String[] concat(String[] first, String last) {
		String[] all = Arrays.copyOf(first, first.length + 1);
		all[first.length] = last;
		return all;
	}

	/**
	 * Deletes depth-first, removing the children before their folder, because a folder that is not
	 * empty cannot be deleted.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
