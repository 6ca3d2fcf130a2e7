package app.keypad2;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlTextHandler extends DefaultHandler {
   public String text;
   public boolean readingText;

   @Override
   public final void endDocument() {
   }

   @Override
   public final void startElement(String uri, String localName, String qName, Attributes attributes) {
      switch (StringDecryptor.valueOf(localName)) {
         case b:
            attributes.getValue(XorDecoderB.decode(""));
            this.readingText = true;
            break;
         default:
            break;
      }
   }

   @Override
   public final void characters(char[] chars, int start, int length) {
      if(this.readingText) {
         this.text = (new String(chars, start, length)).trim();
      }

   }

   @Override
   public final void endElement(String uri, String localName, String qName) {
      switch (StringDecryptor.valueOf(localName)) {
         case b:
            this.readingText = false;
            break;
         default:
            break;
      }
   }
}
