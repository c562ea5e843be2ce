/*
 * Stand-in for the app's servers, run on this machine: the payment notice URLs of the recharge orders, on the BT
 * server's port 80 (stubs/hosts maps the names to the loopback address). Alipay's (JNetTool.Url_ALI,
 * http://qa-zfb.partner.example/notify/alipayNotify) takes out_trade_no (the order's transactionCode), total_fee
 * (yuan) and trade_status; WeChat Pay's (http://api.livestudio.example/notify/wxpayNotify, which the server gives
 * WeChat Pay with its orders) takes prepay_id (the order's code, as BuyProduct made it) and result_code. A paid
 * order's coins are added once. The answer is the text "success" or "fail".
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class PaymentNotify implements HttpHandler {

	static final String ALIPAY_PATH = "/notify/alipayNotify";
	static final String WEIXIN_PATH = "/notify/wxpayNotify";

	private final StubState state;

	PaymentNotify(StubState state) {
		this.state = state;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> params = new LinkedHashMap<String, String>();
			ApiHandler.putPairs(exchange.getRequestURI().getRawQuery(), params, true);
			if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
				ApiHandler.putPairs(new String(ApiHandler.readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1),
						params, true);
			}
			boolean ok;
			if (WEIXIN_PATH.equals(exchange.getHttpContext().getPath())) {
				Wallet.Order order = state.wallet.order(params.get("prepay_id"));
				ok = order != null && order.payment == WalletMethods.PAYMENT_WX && "SUCCESS".equals(params.get("result_code"))
						&& Wallet.paid(state, order.code, order.money);
			} else {
				String status = params.get("trade_status");
				ok = ("TRADE_SUCCESS".equals(status) || "TRADE_FINISHED".equals(status))
						&& Wallet.paid(state, params.get("out_trade_no"), yuan(params.get("total_fee")));
			}
			byte[] body = (ok ? "success" : "fail").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} finally {
			exchange.close();
		}
	}

	/** A whole number of yuan ("50" or "50.00"); -1 for anything else. */
	private static int yuan(String fee) {
		try {
			return new BigDecimal(fee).intValueExact();
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
