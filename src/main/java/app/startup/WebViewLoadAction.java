package app.startup;

import app.dvkyun.flexhybridand.FlexWebView;

import com.belrelor.shopping.SCWebViewActivity;

import kotlin.Unit;

import dialog.AppCloseDialog;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WebViewLoadAction extends Lambda implements Function1 {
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
            Intrinsics.checkNotNullParameter(url, StringDecoder2.decodeSimple("", (short) (~6675 & seed | ~seed & 0x1a13)));
            this.webView.loadUrl(url);
            this.activity.loadPendingUrl();
            this.closeDialog.dismiss();
            return Unit.INSTANCE;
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
