/*
 * Launcher of the push broker: the real ActiveMQ Classic 5.18.6 (activemq-broker, activemq-mqtt),
 * in memory, with an MQTT connector (default mqtt://127.0.0.1:61613, or the URI given as the first
 * argument). Every client signs in through the JAAS entry "ZalleTia" of stubs/broker/login.config,
 * that is com.zalletia.apollo.certificate.ZalleTiaLoginModule. Runs until it is killed.
 */
package broker;

import org.apache.activemq.broker.BrokerPlugin;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.security.JaasAuthenticationPlugin;

public class BrokerLauncher {
	public static void main(String[] args) throws Exception {
		BrokerService broker = start(args.length > 0 ? args[0] : "mqtt://127.0.0.1:61613");
		System.out.println("BROKER STARTED " + broker.getTransportConnectors().get(0).getPublishableConnectString());
		broker.waitUntilStopped();
	}

	/** Starts the broker with one connector at the URI. */
	public static BrokerService start(String uri) throws Exception {
		if (System.getProperty("java.security.auth.login.config") == null) {
			System.setProperty("java.security.auth.login.config", "stubs/broker/login.config");
		}
		BrokerService broker = new BrokerService();
		broker.setBrokerName("zalletia");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.setDataDirectory("target/activemq-data");
		broker.addConnector(uri);
		JaasAuthenticationPlugin jaas = new JaasAuthenticationPlugin();
		jaas.setConfiguration("ZalleTia");
		broker.setPlugins(new BrokerPlugin[] { jaas });
		broker.start();
		broker.waitUntilStarted();
		return broker;
	}
}
