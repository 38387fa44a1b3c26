// Stand-in for the nifty dialog library's Effectstype (not the real library).
package com.gitonway.lee.niftymodaldialogeffects.lib;

public enum Effectstype {
	Fadein
}
