package app.callback;

public interface ErrorCallback {
}
