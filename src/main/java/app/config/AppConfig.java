/*
 * Global switch; ImageLoader writes its extra size and source log lines only while it is true.
 */
package app.config;

public class AppConfig {

	public final static Boolean debug = true;

}
