package com.elnetec.apm.uem.mobile.android;

import com.elnetec.apm.uem.mobile.android.util.Utility;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * This class implements the UEM/DT WebRequest URL/domain filters.
 *
 * It is used to suppress/aggregate WebRequest domains and filenames in the UEM portal.
 *
 */
public class WebReqUrlFilterManager implements Runnable {
    /** The configured filters, in property order **/
    public List<WebReqUrlFilter> filterList = new ArrayList<WebReqUrlFilter>();
    /** The application-defined properties **/
    public volatile Properties props = null;

    private final static String LOGTAG = Global.LOG_PREFIX+WebReqUrlFilterManager.class.getSimpleName();

    public static final String PROP_URL_FILTER_PREFIX = "cpwrUEM_urlFilter.";
    public static final String PROP_URL_FILTER_URL_NAME_SUFFIX = "UrlName"; // UrlName is a regex pattern.
    public static final String PROP_URL_FILTER_TYPE_SUFFIX = "Filter";

    /**
     * Static instance handle.
     */
    public static WebReqUrlFilterManager instance = null;

    /**
     * Method to create and start the singleton filter manager.
     *
     * @param props If contains URL filters, started, otherwise not.
     */
    public static void start(Properties props) {
        if (props == null)
            return;
        String s = props.getProperty(PROP_URL_FILTER_PREFIX+"0"+"."+
                PROP_URL_FILTER_URL_NAME_SUFFIX);
        if (s != null && s.length() > 0) {
            if (Global.DEBUG)
                Utility.zlogD(LOGTAG, String.format("First filter expression is '%s', initializing", s));
            instance = new WebReqUrlFilterManager();
            instance.props = props;
            instance.run();
        }
    }

    /**
     * Method to retrieve the singleton instance of the filter manager.
     *
     * @return Singleton instance of web request URL/domain filter manager.
     */
    public static WebReqUrlFilterManager getInstance() {
        return instance;
    }

    /**
     * Goes through application-defined properties to locate URL filters.
     *
     * Creates a filter for each expression with its configured type and compiles its pattern.
     */
    public void run() {
        Pattern pattern;
        WebReqUrlFilter.FilterType type = WebReqUrlFilter.FilterType.UNKNOWN;
        String s;
        int i = 0;

        do {
            s = PROP_URL_FILTER_PREFIX+i+"."+PROP_URL_FILTER_URL_NAME_SUFFIX;
            if (Global.DEBUG)
                Utility.zlogD(LOGTAG, String.format("Getting property '%s'", s));
            s = props.getProperty(s);
            if (s != null && s.length() > 0) {
                if (Global.DEBUG)
                    Utility.zlogD(LOGTAG, String.format("Filter expression %d is '%s'", i, s));
                type = WebReqUrlFilter.FilterType.parseFilterType(
                        props.getProperty(PROP_URL_FILTER_PREFIX+i+"."+PROP_URL_FILTER_TYPE_SUFFIX));
                if (Global.DEBUG)
                    Utility.zlogD(LOGTAG, "Filter type is "+type);
                try {
                    filterList.add(new WebReqUrlFilter(s, type));
                } catch (Exception e) {
                    Utility.zlogE(LOGTAG, String.format("Can't add '%s' filter: %s", s, e.toString()));
                }
                i++;
            }
        } while (s != null && type != null && s.length() > 0);

        for (i = 0; i < filterList.size(); i++) {
            try {
                WebReqUrlFilter webReqUrlFilter = filterList.get(i);
                if (Global.DEBUG)
                    Utility.zlogD(LOGTAG, String.format("Compiling/Setting filter pattern using '%s'", webReqUrlFilter.geturlNameExpr()));
                pattern = Pattern.compile(webReqUrlFilter.geturlNameExpr());
                webReqUrlFilter.setPattern(pattern);
            } catch (PatternSyntaxException pse) {
                Utility.zlogE(LOGTAG,
                        String.format("Can't compile regex pattern from '%s'", filterList.get(i).geturlNameExpr()));
            }
        }
    }

    /**
     * Returns a count of defined filters.
     *
     * @return # of defined filters.
     */
    public int getFilterCount() {
        return filterList.size();
    }

    /**
     * Returns the file part (last component) of the web request.
     *
     * @param url the web request URL
     * @return Usually a file or a logical name
     */
    public String getFilePart(URL url) {
        String s;
        s = Utility.trimWebRequest(url.getFile());
        if (s != null && s.contains("/"))
            s = s.substring(s.lastIndexOf("/") + 1);
        else if (s == null)
            s = "";
        return s;
    }

    public String getFilteredReqDesc(String calledUrlString, URL url) {
        String urlString = calledUrlString;

        if (filterList.size() > 0) {
            try {
                if (Global.DEBUG)
                    Utility.zlogD(LOGTAG, String.format("Looking for matching filter using '%s'", urlString));
                WebReqUrlFilter currentFilter = null;
                Matcher matcher = null;
                boolean bMatched = false;
                int i = 0;
                while (i < filterList.size() && !bMatched) {
                    currentFilter = filterList.get(i);
                    matcher = currentFilter.getPattern().matcher(urlString);
                    bMatched = matcher.find();
                    if (bMatched) {
                        if (Global.DEBUG)
                            Utility.zlogD(LOGTAG,
                                    String.format("Matched reqDesc '%s' against filter expression '%s'", urlString, currentFilter.geturlNameExpr()));
                        if (currentFilter.getFilterType() == WebReqUrlFilter.FilterType.ALL) {
                            // Use the orig req
                        } else if (currentFilter.getFilterType() == WebReqUrlFilter.FilterType.SERVER)
                            urlString = url.getHost();
                        else if (currentFilter.getFilterType() == WebReqUrlFilter.FilterType.FILE)
                            urlString = getFilePart(url);
                        else if (currentFilter.getFilterType() == WebReqUrlFilter.FilterType.SERVER_PLUS_FILE)
                            urlString = url.getHost() + "/" + getFilePart(url);
                        else if (currentFilter.getFilterType() == WebReqUrlFilter.FilterType.NONE)
                            urlString = null;
                    }
                    i++;
                }

                if (Global.DEBUG) {
                    if (matcher == null)
                        Utility.zlogD(LOGTAG, "Matcher is null. Filter count is " + filterList.size());
                    else if (!bMatched) {
                        Utility.zlogD(LOGTAG, "No matching filter found. Filter count is " + filterList.size());
                    } else {
                        Utility.zlogD(LOGTAG, String.format("Returning '%s' based on filter type %s", urlString, currentFilter.getFilterType()));
                    }
	            }
         	} catch (Exception e) {
         		Utility.zlogE(LOGTAG, "Error when checking for pattern match: "+e.toString(), e);
         	}
        }

        return urlString;
    }
}
