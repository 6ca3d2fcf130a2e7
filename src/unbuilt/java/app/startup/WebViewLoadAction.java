package app.startup;

import app.dvkyun.flexhybridand.FlexWebView;

import com.belrelor.shopping.SCWebViewActivity;

import core.UnitValue;

import dialog.AppCloseDialog;

import functions.OneArgFunction;

import runtime.LambdaBase;
import runtime.NullChecks;

public final class WebViewLoadAction extends LambdaBase implements OneArgFunction {
   public final FlexWebView webView;
   public final SCWebViewActivity activity;
   public final AppCloseDialog closeDialog;

   public WebViewLoadAction(FlexWebView webView, SCWebViewActivity activity, AppCloseDialog closeDialog) {
      super(1);
      this.webView = webView;
      this.activity = activity;
      this.closeDialog = closeDialog;
   }

   private Object execute(int action, Object... args) {
      switch (action % (0x6d7d84b9 ^ SwitchKeySource.nextInt())) {
         case 1722: {
            String url = (String) args[0];
            int seed = RandomSource2.nextInt();
            NullChecks.checkParameter(url, StringDecoder2.decodeSimple("", (short) (~6675 & seed | ~seed & 0x1a13)));
            this.webView.loadUrl(url);
            int initialCode = SCWebViewActivity.initialCode;
            this.activity.loadPendingUrl();
            this.closeDialog.dismiss();
            return UnitValue.VALUE;
         }
         default:
            return null;
      }
   }

   public Object handle(int action, Object... args) {
      return this.execute(action, args);
   }

   @Override
   public final Object invoke(Object value) {
      return this.execute(108816, value);
   }
}
