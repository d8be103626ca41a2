/*
 * Handles typed requests with an integer limit, failure reporting and clearing.
 */
package app.listener;

public interface RequestHandler {

    void request(String type);

    void clear();

    void setLimit(int limit);

    void fail(int erflag, String msg);

    void init();

}
