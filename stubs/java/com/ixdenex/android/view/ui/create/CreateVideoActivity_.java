// Part F1 stand-in (issue 46 brief: an F2-package class F1's screens open, still out on branch f2 at 16:20; the lead de-duplicates):
// the legacy editor (first-commit view/ui/create/CreateVideoActivity(_).java stays out: 128 compile errors, part C's
// LMTabActivity). ProfileFragment2 opens it by class only, to edit a saved project.
package com.ixdenex.android.view.ui.create;

public class CreateVideoActivity_ extends androidx.appcompat.app.AppCompatActivity {
}
