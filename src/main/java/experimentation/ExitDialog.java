/*
 * Shows a small confirmation window over the experiment shell that asks whether to quit the
 * running experimentation. The constructor builds, lays out and packs every widget once, so the
 * same dialog is reused each time. show() centres the dialog on the parent, clamps it to the
 * parent's monitor and disables the parent, so only the dialog accepts input. Both buttons hide
 * the dialog and re-enable the parent; "Oui" first calls the displayer's forceExit. Escape is
 * blocked, so the subject must choose one of the two buttons.
 */
package experimentation;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class ExitDialog {
	Shell shell;
	Shell parent_shell;
	GridLayout grid;
	Label label;
	Button button;
	GridData label_data;
	private Button button_cancel;
	private Composite button_composite;
	private Button button_exit;

	ExperimentationDisplayer displayer;
	
	public ExitDialog(Shell parent, ExperimentationDisplayer displayer) {
		this.displayer = displayer;
		parent_shell = parent;
		// SWT.TITLE without SWT.CLOSE gives a title bar with no close button, so the buttons are
		// the only way out.
		shell = new Shell(parent_shell,SWT.TITLE);
		label = new Label(shell,SWT.WRAP);
		// With right-to-left orientation, the first child ("Non") lands in the right-hand column
		// and "Oui" to its left.
		button_composite = new Composite(shell,SWT.RIGHT_TO_LEFT);
		button_cancel = new Button(button_composite,SWT.NONE);
		button_exit = new Button(button_composite,SWT.NONE);
		label_data = new GridData();
		label_data.horizontalAlignment = SWT.FILL;
		// The 300-pixel width hint together with SWT.WRAP makes the question wrap instead of
		// stretching the shell into one long line; the pack calls below size the shell from this.
		label_data.widthHint = 300;
		
		shell.setLayout(new GridLayout(1,false));
		label.setLayoutData(label_data);
		button_composite.setLayout(new GridLayout(2,false));
		button_composite.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
		shell.setText("Quitter");
		label.setText("Etes-vous sûr de vouloir quitter l\'expérimentation en cours ?");
		button_exit.setText("Oui");
		button_cancel.setText("Non");
		label.pack();
		shell.pack();
		// Cancelling the Escape traversal stops Escape from dismissing the dialog.
		shell.addListener(SWT.Traverse, new Listener(){
			public void handleEvent(Event e){
				if(e.detail == SWT.TRAVERSE_ESCAPE)
					e.doit = false;
			}
		});
		
		button_exit.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent event) {
				quit();
				
			}
			public void widgetDefaultSelected(SelectionEvent event) {	
				quit();
				
			}
		});
		
		button_cancel.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent event) {
				cancel();
				
			}
			public void widgetDefaultSelected(SelectionEvent event) {	
				cancel();
				
			}
		});
	}
	
	public void show(){
		// Example: a parent 1000 wide at x=100 with a 300-wide dialog gives x = (1000-300)/2+100 =
		// 450.
		int y = ((parent_shell.getSize().y - shell.getSize().y)/2) + parent_shell.getLocation().y;
		int x = ((parent_shell.getSize().x - shell.getSize().x)/2) + parent_shell.getLocation().x;

		// Clamping keeps the dialog inside the parent's monitor, which may not start at 0,0.
		// Overflow is corrected first and the origin second, so a dialog larger than the screen is
		// pinned to the monitor's origin.
		Rectangle monitor = parent_shell.getMonitor().getBounds();
		// These are the far edges of the monitor, not its sizes.
		int monitor_y = monitor.y + monitor.height;
		int monitor_x = monitor.x + monitor.width;

		// si la fenêtre déborde
		if ((y+shell.getSize().y)>monitor_y)
			y = monitor_y - shell.getSize().y;

		// Example: on a monitor at y=0 with height 600, a dialog 700 tall first gets y=-100 and is
		// then pinned to 0.
		if (y<monitor.y)
			y=monitor.y;

		if ((x+shell.getSize().x)>monitor_x)
			x = monitor_x - shell.getSize().x;

		if (x<monitor.x)
			x=monitor.x;


		shell.setLocation(x, y);
		shell.layout(true,true);
		shell.setVisible(true);
		// The parent is disabled only after the dialog is visible; cancel() and quit() re-enable
		// it.
		parent_shell.setEnabled(false);
		
	}
	
	private void cancel() {
		shell.setVisible(false);
		parent_shell.setEnabled(true);
		
	}

	private void quit() {
		// forceExit only hides the experiment shell and re-enables its parent, without saving
		// results or reopening the project hub as close() does.
		displayer.forceExit();
		shell.setVisible(false);
		parent_shell.setEnabled(true);
		
	}
}
