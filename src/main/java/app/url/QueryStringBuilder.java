/*
 * Joins map entries into key=value pairs, in the map's iteration order, with a caller-given
 * separator. Only the values are URL-encoded as UTF-8, and entries whose value is null or empty
 * are skipped.
 */
package app.url;

import logging.AppLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public final class QueryStringBuilder {
    
    public static String buildQuery(Map params, String separator) {
      final StringBuffer queryString = new StringBuffer();
      for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
        String value = (String) entry.getValue();
        
        // 값이 비어 있으면 전송하지 않음
        if (value == null || value.length() == 0) {
          continue;
        }
  
        try {
          // The separator goes only between emitted pairs, so skipped entries leave no doubled
          // separators. For example, {a=1, b="", c="x y"} with "&" gives a=1&c=x+y.
          if (queryString.length() > 0) {
            queryString.append(separator);
          }
          queryString.append((String) entry.getKey());
          queryString.append("=");
          queryString.append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          AppLogger.log(e.getMessage());
        }
      }
  
      return queryString.toString();
    }
}
