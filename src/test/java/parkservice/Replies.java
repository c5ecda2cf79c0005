package parkservice;

/** Lets a test have the replacement server answer one path's next request with the given data. */
public final class Replies {
    private Replies() {
    }

    public static void answerOnce(ParkService server, String path, Object data) {
        ParkService.Route real = server.routes.get(path.toLowerCase());
        server.route(path, c -> {
            server.route(path, real);
            return data;
        });
    }
}
