package parking.server;

/** A business refusal: answered as {"status": status, "detail": detail} with the HTTP code http. */
final class Refusal extends RuntimeException {
    final int status;
    final int http;

    Refusal(int status, String detail) {
        this(status, detail, 200);
    }

    Refusal(int status, String detail, int http) {
        super(detail);
        this.status = status;
        this.http = http;
    }
}
