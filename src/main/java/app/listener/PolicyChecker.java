/*
 * Answers enabled and per-type allowed checks, a three-argument permission check, result reporting
 * and reset.
 */
package app.listener;

public interface PolicyChecker {

    boolean isEnabled();

    boolean isAllowed(String type);

    boolean checkPermission(boolean isShould, String type, String status);

    void reportResult(int type, String resultId, String subId);

    void reset();

}
