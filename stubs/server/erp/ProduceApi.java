/* Stand-in for the factory's ERP server: the endpoints of one area of the API (see ErpServer). */
package erp;

public class ProduceApi {

	static void register(final ErpServer server) {
		server.route("/mobileAjax/Order/focus.do", new ErpServer.Action() {
			public Object run(ErpServer.Call call) {
				return "{\"success\":true}";
			}
		});
	}
}
