package com.torlelin.editor.painting;

import android.app.Application;

import com.a.a.a.a.b.b;
import com.a.a.b.a.d;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.c.f;

public class ApplicationController extends Application {
	public static final String TAG = ApplicationController.class.getSimpleName();
	private static ApplicationController instance = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the setup below, so instance is set even if that setup throws.
		instance = this;
		
		f.a(getApplicationContext(), "UniversalImageLoader/Cache");
		c_2 defaultOptions = new c_2.a().a(R.drawable.ic_launcher).a().b().a(d.EXACTLY).c();
		// 10 * 1024 * 1024 = 10485760.
		e_2 config = new e_2.a(getApplicationContext()).a(5).b(4).a().a(new com.a.a.a.b.a.d())
				.a(new com.a.a.a.b.a.b(10 * 1024 * 1024)).a(new b()).a(defaultOptions).b();

		d_2.a().a(config);
	}
	
	

}
