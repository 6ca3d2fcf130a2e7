package app.keypad2;

import android.os.AsyncTask;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class XmlFetchTask extends AsyncTask<String, Integer, String> {
   public String result;
   public int timeout;

   @Override
   public final void onCancelled() {
      super.onCancelled();
   }

   @Override
   public final void onPostExecute(String text) {
      super.onPostExecute(text);
   }

   @Override
   public final void onPreExecute() {
      super.onPreExecute();
   }

   @Override
   public final void onProgressUpdate(Integer... values) {
      super.onProgressUpdate(values);
   }

   @Override
   public final String doInBackground(String... urls) {
      String text = "";
      if(urls.length != 0) {
         String url = urls[0];

         try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // element local names, which XmlTextHandler looks up (the JDK's parser reports them only with namespaces on)
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            // External entities are never loaded.
            reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            XmlTextHandler handler = new XmlTextHandler();
            handler.readingText = false;
            reader.setContentHandler(handler);
            HttpStreamFetcher fetcher = new HttpStreamFetcher();
            fetcher.timeout = this.timeout;
            reader.parse(new InputSource(fetcher.openStream(url)));
            this.result = handler.text;
            text = this.result.toString();
         } catch (SecurityException e) {
            XorDecoderA.decode("");
            new StringBuilder().insert(0, XorDecoderB.decode("")).append(e);
            this.result = "";
         } catch (Exception e) {
            XorDecoderA.decode("");
            new StringBuilder().insert(0, XorDecoderB.decode("")).append(e);
            this.result = "";
         }

         XorDecoderA.decode("");
         new StringBuilder().insert(0, XorDecoderB.decode("")).append(text);
      }

      return text;
   }
}
