// Part F1 stand-in (issue 46 brief: an F2-package class F1's screens open, still out on branch f2 at 16:20; the lead de-duplicates):
// the legacy music selection (first-commit view/ui/select/music/SelectMusicActivity(_).java stays out: 49 compile
// errors). app.view.ui.SelectVideoActivity opens it by class only, for a result.
package com.ixdenex.android.view.ui.select.music;

public class SelectMusicActivity_ extends androidx.appcompat.app.AppCompatActivity {
}
