// Stand-in: cocos2d-x's activity.
package org.cocos2dx.lib;

public abstract class Cocos2dxActivity extends android.app.Activity {
	private static android.content.Context sContext;

	public static android.content.Context getContext() { return sContext; }

	public abstract Cocos2dxGLSurfaceView onCreateView();

	/**
	 * Only sets the view; cocos2d-x's onCreate also initialises its engine.
	 */
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(onCreateView());
	}
}
