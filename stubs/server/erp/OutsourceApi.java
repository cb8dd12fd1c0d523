/* Stand-in for the factory's ERP server: the endpoints of one area of the API (see ErpServer). */
package erp;

public class OutsourceApi {

	static void register(final ErpServer server) {
	}
}
