/*
 * Shows the final screen of a run: a localized closing phrase and a button that calls the
 * displayer's close(). Widgets sit on the composite inherited from Screen. initialize must run for
 * each run before the screen is shown, because both texts come from the controller's transition
 * map for the chosen language.
 */
package experimentation;

import datas.ExpTransition;
import datas.Langage;

import main.Controller;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;

public class ExitScreen extends Screen{
	Label label;
	Button button;
	
	String label_text = "";
	String button_text = "";
	
	ExpTransition transition;
	GridData button_data;
	public ExitScreen(Controller c, ExperimentationDisplayer displayer) {
		super(c,displayer);
		// Centring and grabbing the excess space keeps the label and button in the middle of the
		// full-screen window.
		grid_data.horizontalAlignment = SWT.CENTER;
		grid_data.verticalAlignment = SWT.CENTER;
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.grabExcessVerticalSpace = true;
		
		label = new Label(composite, SWT.WRAP);
		
		button = new Button(composite,SWT.NONE);
		button_data = new GridData();
		// Fixed hints give the button the same 150x50 size whatever its text length.
		button_data.widthHint = 150;
		button_data.heightHint = 50;
		button.setLayoutData(button_data);
				
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		button.addSelectionListener(new SelectionListener(){
			public void widgetSelected(SelectionEvent event) {
				experimentation_displayer.close();
			}
			public void widgetDefaultSelected(SelectionEvent event) {	
				experimentation_displayer.close();
			}
		});
	}

	@Override
	public void initialize(Langage langage) {
		// Resetting first means a failed lookup leaves empty texts rather than the previous run's
		// wording. For example, a language with no transition makes get return null, and the
		// resulting exception is swallowed.
		label_text = "";
		button_text = "";
		try{
			transition = controller.getTransitionMap().get(langage);
			label_text = transition.getEndPhrase();
			button_text = transition.getEndWording();
		}catch(Exception e){}
		label.setText(label_text);
		button.setText(button_text);
	}
}
