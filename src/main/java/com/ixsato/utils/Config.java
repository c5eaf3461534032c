/*
 * Holds one lazily built instance with the database settings, a DataSource and ten DAO beans. The
 * private constructor first finds the config folder, then sets up log4j and decodes the beans from
 * XML, both from that folder. Only after that does it read dbaccess.properties and build the
 * DataSource. The folder path and the optional bean-file stream are static, so the stream must be
 * set before the first getInstance(). Every failure is only logged, which leaves defaults or null
 * fields in place.
 */
package com.ixsato.utils;

import com.welsarix.iotmgmt.context.bean.EnvironmentDAOBean;
import com.welsarix.iotmgmt.context.bean.SolarInverterDAOBean;
import com.welsarix.iotmgmt.context.bean.SunEdgeDeviceDAOBean;
import com.welsarix.iotmgmt.context.bean.SunEdgeInverterDAOBean;
import com.welsarix.iotmgmt.context.bean.SunEdgeRadiatorDAOBean;
import com.welsarix.iotmgmt.context.bean.SunEdgeSiteDAOBean;
import com.welsarix.iotmgmt.context.bean.SunEdgeThermometerDAOBean;
import com.welsarix.iotmgmt.context.bean.SysCodeDAOBean;
import com.welsarix.iotmgmt.context.bean.TCustProjDAOBean;
import com.welsarix.iotmgmt.context.bean.TDeviceDAOBean;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.PropertyConfigurator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.jdbc.DataSourceBuilder;

public class Config {

    static private final Logger mLogger = LoggerFactory.getLogger(Config.class);

    static private Config theSingletonInstanceOfConfig = null;

    /**
     * Kept static so the folder found once is reused. Every branch of locateDbConfigFile ends it
     * with '/', because it is used as a plain prefix for each config file name.
     */
    private static String dbConfigFilePath = null;
    private static final String fileNameDbAccessProp = "dbaccess.properties";

    private static final String progName = "SunEdgeDataFetch";
    /**
     * Removing progName from this name gives the fallback name log4j.properties used by
     * configureLog4j.
     */
    private static String fileNameLog4jProp = "log4j" + progName + ".properties";

    /**
     * When set, getBean reads the bean XML from this stream instead of the file and closes it
     * afterwards, so it serves a single read.
     */
    private static InputStream inStreamContextBeanFile = null;

    /**
     * Each of these defaults is kept when the matching db.* property is missing or blank, for
     * example an empty db.url leaves dbUrl as "".
     */
    private String dbDriver = "com.mysql.jdbc.Driver";
    private String dbUrl = "";
    private String dbUserName = "";
    private String dbPassword = "";
    private DataSource dbDataSource = null;
    
    /**
     * Filled by getBean in the order the objects appear in the XML. All stay null if the XML
     * cannot be opened.
     */
    private SysCodeDAOBean sysCodeDAOBean;     
    private SunEdgeSiteDAOBean sunEdgeSiteDAOBean;       
    private SunEdgeDeviceDAOBean sunEdgeDeviceDAOBean;
    private SunEdgeInverterDAOBean sunEdgeInverterDAOBean;
    private SunEdgeThermometerDAOBean sunEdgeThermometerDAOBean;
    private SunEdgeRadiatorDAOBean sunEdgeRadiatorDAOBean;  
    private SolarInverterDAOBean solarInverterDAOBean;
    private EnvironmentDAOBean environmentDAOBean;
    private TCustProjDAOBean tCustProjDAOBean;
    private TDeviceDAOBean tDeviceDAOBean;

        
    /**
     * The first call does all file, log4j and DataSource set-up. A stream set with
     * setInStreamContextBeanFile afterwards is never read.
     */
    public static Config getInstance() {
        if (theSingletonInstanceOfConfig == null) {
            theSingletonInstanceOfConfig = new Config();
        }
        return theSingletonInstanceOfConfig;
    }
      
    public static InputStream getInStreamContextBeanFile() {
        return inStreamContextBeanFile;
    }

    public static void setInStreamContextBeanFile(InputStream inStreamBeanFile) {
        Config.inStreamContextBeanFile = inStreamBeanFile;
    }
    
    private Config() {

        // Located first because log4j set-up, the bean XML and the properties file all take this
        // path as their prefix.
        dbConfigFilePath = locateDbConfigFile(dbConfigFilePath);
        configureLog4j(dbConfigFilePath);
        getBean(dbConfigFilePath);

        try {

            Properties theProp = new Properties();
            // If no config folder was found, this open throws FileNotFoundException. The
            // DataSource is then never built and stays null.
            InputStream inFileStream = new FileInputStream(
                    dbConfigFilePath + fileNameDbAccessProp);   // load db access properties

            theProp.load(inFileStream);
            String value = theProp.getProperty("db.driver");
            if (!StringUtils.isBlank(value)) {
                dbDriver = value;
            }
            value = theProp.getProperty("db.url");
            if (!StringUtils.isBlank(value)) {
                dbUrl = value;
            }
            value = theProp.getProperty("db.username");
            if (!StringUtils.isBlank(value)) {
                dbUserName = value;
            }
            value = theProp.getProperty("db.password");
            if (!StringUtils.isBlank(value)) {
                dbPassword = value;
            }

            inFileStream.close();
            inFileStream = null;
            theProp = null;
            
            // build data source
            dbDataSource = DataSourceBuilder.create().  
                driverClassName(dbDriver).  
                url(dbUrl).  
                username(dbUserName).  
                password(dbPassword).  
                build();
             
        } catch (final FileNotFoundException e) {
        	// The instance is still created and returned by getInstance, with default settings and
        	// possibly a null DataSource.
        	mLogger.error("Config().FileNotFoundException: {}", e.getMessage());

        } catch (IOException e) {
        	mLogger.error("Config().IOException: {}", e.getMessage());
        }

    }

    /**
     * A non-null path is returned unchanged. Otherwise it tries the launched jar's folder or the
     * working directory, and then resources/ under the code source location. The last path is
     * returned even when the file is missing there, so later file opens fail and are logged.
     */
    private String locateDbConfigFile(String confFilePath) {

        if (confFilePath == null) {  // search for config file in folder of "jar" module

            // This value holds the jar or main class followed by the arguments, and the last '/'
            // anywhere in it sets the cut. For example, "lib/app.jar run" gives "lib/".
            String jarFilePath = System.getProperty("sun.java.command");

            if (jarFilePath.contains("/")) {
                confFilePath = jarFilePath.substring(0, jarFilePath.lastIndexOf("/") + 1);

            } else {
                // Used when the command has no '/', i.e. a jar or class started from the working
                // directory.
                confFilePath = new File("").getAbsolutePath();
                // Backslashes become '/' so the folder joins cleanly with the '/'-ended names
                // appended below.
                confFilePath = confFilePath.replace("\\", "/");
                confFilePath += "/";
            }

            String confFileFullPathName = confFilePath + Config.fileNameDbAccessProp;
            File cfile = new File(confFileFullPathName);
            boolean isConfigFileInPath = cfile.exists();
            cfile = null;

            if (isConfigFileInPath) {
                System.out.println("Config file path: " + confFilePath);
                
            } else {  // search for config file in "classes" folder from development environment
                // The code source location of this class, e.g. a classes folder in a development
                // build. "resources/" is appended directly, which assumes this path ends with '/'.
                String clsFilePath = Config.class.getProtectionDomain().getCodeSource().getLocation().getPath();
                confFilePath = clsFilePath + "resources/";
                confFileFullPathName = confFilePath + Config.fileNameDbAccessProp;
                cfile = new File(confFileFullPathName);
                isConfigFileInPath = cfile.exists();
                cfile = null;
                
                if (isConfigFileInPath) {
                    System.out.println("Config file path: " + confFilePath);
                } else {
                    System.out.println("Config file path: not found!!"); 
                }
            }
        }

        return confFilePath;
    }

    /**
     * The program-specific log4j file wins over log4j.properties in the same folder. If neither
     * exists, log4j is left as it was.
     */
    private void configureLog4j(String confFilePath) {

        File cfile = new File(confFilePath + fileNameLog4jProp);  //check log4j<progName>.properties file exists
        boolean isConfigFileInPath = cfile.exists();
        cfile = null;

        if (isConfigFileInPath) {
            System.out.println("Log4j properties file: " + confFilePath + fileNameLog4jProp);
            PropertyConfigurator.configure(confFilePath + fileNameLog4jProp);
            
        } else {  // back up log4j config file
            String backupConfigFilePath = confFilePath + fileNameLog4jProp.replace(progName, "");
            cfile = new File(backupConfigFilePath);     //check log4j.properties file exists
            isConfigFileInPath = cfile.exists();
            cfile = null;

            if (isConfigFileInPath) {
                System.out.println("Log4j properties file: " + backupConfigFilePath);
                PropertyConfigurator.configure(backupConfigFilePath);
            } 
        }

    }
    
    /**
     * The ten readObject calls must match the order of objects in the XML. An object out of place
     * throws ClassCastException, and fewer objects make readObject throw. Neither is caught here,
     * so they escape the constructor.
     */
    private void getBean(String confFilePath) {
    	
        try {
        	
        	FileInputStream fis = null;
        	BufferedInputStream bis = null;
        	
        	// load dbaccessContext.xml from "jar" or "classes" folder
        	if (inStreamContextBeanFile != null) {
            	// The stream set through setInStreamContextBeanFile takes precedence over
            	// dbaccessContext.xml in the config folder.
            	bis = new BufferedInputStream(inStreamContextBeanFile);
        	} else {
            	fis = new FileInputStream(confFilePath + "dbaccessContext.xml");
            	bis = new BufferedInputStream(fis);
        	}
            
            XMLDecoder xmlDecoder = new XMLDecoder(bis);
            sysCodeDAOBean = (SysCodeDAOBean)xmlDecoder.readObject();
            sunEdgeSiteDAOBean = (SunEdgeSiteDAOBean)xmlDecoder.readObject();
            sunEdgeDeviceDAOBean = (SunEdgeDeviceDAOBean)xmlDecoder.readObject();
            sunEdgeInverterDAOBean = (SunEdgeInverterDAOBean)xmlDecoder.readObject();
            sunEdgeThermometerDAOBean = (SunEdgeThermometerDAOBean)xmlDecoder.readObject();
            sunEdgeRadiatorDAOBean = (SunEdgeRadiatorDAOBean)xmlDecoder.readObject();
            solarInverterDAOBean = (SolarInverterDAOBean)xmlDecoder.readObject();
            environmentDAOBean = (EnvironmentDAOBean)xmlDecoder.readObject();
            tCustProjDAOBean = (TCustProjDAOBean)xmlDecoder.readObject();
            tDeviceDAOBean = (TDeviceDAOBean)xmlDecoder.readObject();
            
            xmlDecoder.close();
            bis.close();
            // The static stream is closed here as well, so it cannot be decoded again.
            if (inStreamContextBeanFile != null) {
            	inStreamContextBeanFile.close();
            } else if (fis != null) {
                fis.close();
            }
        
        } catch (final FileNotFoundException e) {
            mLogger.error("Config().getBean: {}", e.getMessage());
            
        } catch (IOException e) {
            mLogger.error("Config().getBean: {}", e.getMessage());
        }
    } // getBean()
    
    public String getDbDriver() {
        return dbDriver;
    }

    public String getDbUrl() {
        return dbUrl;
    }

    public String getDbUserName() {
        return dbUserName;
    }

    public String getDbPassword() {
        return dbPassword;
    }

    /**
     * Null when dbaccess.properties could not be opened or read, because the builder is then never
     * reached.
     */
    public DataSource getDbDataSource() {
        return dbDataSource;
    }

    /**
     * These bean getters return null when getBean could not open the XML.
     */
    public SysCodeDAOBean getSysCodeDAOBean() {
		return sysCodeDAOBean;
	}

	public SunEdgeSiteDAOBean getSunEdgeSiteDAOBean() {
		return sunEdgeSiteDAOBean;
	}
	
	public SunEdgeDeviceDAOBean getSunEdgeDeviceDAOBean() {
		return sunEdgeDeviceDAOBean;
	}

	public SunEdgeInverterDAOBean getSunEdgeInverterDAOBean() {
		return sunEdgeInverterDAOBean;
	}

	public SunEdgeThermometerDAOBean getSunEdgeThermometerDAOBean() {
		return sunEdgeThermometerDAOBean;
	}

	public SunEdgeRadiatorDAOBean getSunEdgeRadiatorDAOBean() {
		return sunEdgeRadiatorDAOBean;
	}

	public SolarInverterDAOBean getSolarInverterDAOBean() {
		return solarInverterDAOBean;
	}

	public EnvironmentDAOBean getEnvironmentDAOBean() {
		return environmentDAOBean;
	}
	
	public TCustProjDAOBean gettCustProjDAOBean() {
		return tCustProjDAOBean;
	}

	public TDeviceDAOBean gettDeviceDAOBean() {
		return tDeviceDAOBean;
	}

}
