package app.keypad2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public final class HttpStreamFetcher {
   public int timeout;

   public final InputStream openStream(String url) {
      try {
         int connectTimeout = 300000;
         URI uri = new URI(url);
         BasicHttpParams params = new BasicHttpParams();
         HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
         DefaultHttpClient client = new DefaultHttpClient(params);
         connectTimeout = this.timeout;
         HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
         HttpGet request = new HttpGet(uri);
         HttpResponse response = client.execute(request);
         HttpEntity entity = response.getEntity();
         InputStream stream;
         if(entity != null) {
            stream = entity.getContent();
         } else {
            stream = null;
         }

         return stream;
      } catch (URISyntaxException e) {
         e.printStackTrace();
         return null;
      } catch (ClientProtocolException e) {
         e.printStackTrace();
         return null;
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }
}
