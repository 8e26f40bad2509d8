/*
 * Empty base type that FetchTask extends; it holds no state or behavior.
 */
package app.feed;

public class BaseTask {

    public BaseTask() {

    }

}
