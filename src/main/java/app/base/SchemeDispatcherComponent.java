package app.base;

import com.belrelor.shopping.SchemeDispatcherActivity;

public interface SchemeDispatcherComponent {
  void inject(SchemeDispatcherActivity activity);
}
