package unnamed;

public final class ExecuteRunnable implements Runnable {
    public final bk0 host;

    public ExecuteRunnable(bk0 host) {
        this.host = host;
    }

    @Override
    public final void run() {
        ((xk0) host.a.b).d();
    }
}
