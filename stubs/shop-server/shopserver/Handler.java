// Stand-in for the shop's server (own code): one command or path handler.
package shopserver;

/**
 * Answers one command (CMD field on androidAction.action) or one action path. A thrown exception
 * becomes HTTP 500.
 */
public interface Handler {
	Reply handle(Request r) throws Exception;
}
