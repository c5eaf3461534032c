/*
 * Starts the program. It gives Config a classpath copy of the bean context XML, logs start-up and
 * creates the data fetch object. It then registers a JVM shutdown hook that asks that object to
 * stop its fetch thread, waits five seconds and logs the stop.
 */
import com.ixsato.utils.Config;
import com.welsarix.iotmgmt.service.DataFetch;
import com.welsarix.iotmgmt.service.impl.DataFetchImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {
	
    static private final Logger logger = LoggerFactory.getLogger(Main.class);

    static private final String releaseDate="2020-04-30";

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {

        // Must run before the first Config.getInstance(), because the Config constructor uses this
        // stream only if it is already set. If the resource is absent, getResourceAsStream gives
        // null and the XML file in the config folder is read instead.
        Config.setInStreamContextBeanFile(Main.class.getResourceAsStream("/resources/dbaccessContext.xml"));        

        logger.info("... SunEdgetDataFetch Starting ........................");
        logger.info("... Jar Release Date : " + releaseDate + " .............");

        final DataFetch df = new DataFetchImpl();

        // The hook runs on its own thread during JVM shutdown. If the sleep is interrupted, the
        // success line is skipped, but the finally block still logs the stop.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                     logger.info("Shutting down ...");
                     df.shutdownDataFetchThread();
                     Thread.sleep(5000);  // wait for df shutdown; then finish main thread
                     logger.info("Shut down successfully");

                } catch (InterruptedException ex) {

                    logger.error("ShutdownHook: ", ex);

                } finally {

                    logger.info("... SunEdgetDataFetch Stopped .........................");
                }
            }
        });
    }
}
