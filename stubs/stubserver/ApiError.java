/*
 * Stand-in for the app's servers, run on this machine: thrown by a method to answer with an error code and message.
 */
package stubserver;

final class ApiError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	final int code;

	ApiError(int code, String msg) {
		super(msg);
		this.code = code;
	}
}
