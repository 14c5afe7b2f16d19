// Stand-in for the Cocos engine's game activity (com.cocos.lib.CocosActivity). The engine is not
// part of this project; this plain Activity only gives AppActivity its base class.
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
