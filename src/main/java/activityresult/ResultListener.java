/*
 * Callback interface that receives one activity result as an untyped Object.
 */
package activityresult;

public interface ResultListener {
    void onActivityResult(Object result);
}
