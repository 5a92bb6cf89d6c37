/*
 * Start screen: a centered wrapping label and a fixed-size button whose texts are the language's
 * start phrase and wording; the button asks the displayer to show the experimentation.
 */
package experimentation;

import datas.ExpTransition;
import datas.Langage;

import main.Controller;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;

/**
 * Écran de départ. Son bouton lance l'expérimentation.
 */
public class StartScreen extends Screen{
	Label label;
	Button button;

	public StartScreen(Controller c, ExperimentationDisplayer displayer) {
		super(c,displayer);
		// Centers the screen and lets it take the shell's free space.
		grid_data.horizontalAlignment = SWT.CENTER;
		grid_data.verticalAlignment = SWT.CENTER;
		grid_data.grabExcessHorizontalSpace = true;
		grid_data.grabExcessVerticalSpace = true;
		label = new Label(composite, SWT.WRAP);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		button = new Button(composite,SWT.NONE);
		button.setLayoutData(new GridData(150, 50));
		button.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent event) {
				experimentation_displayer.showExperimentation();
			}
		});
	}

	@Override
	public void initialize(Langage langage) {
		// Cleared first so a language without a transition entry shows empty texts, not those of
		// the previous language.
		label.setText("");
		button.setText("");
		// Langage does not override equals or hashCode, so the lookup only finds the very instance
		// the controller used as key.
		ExpTransition transition = controller.getTransitionMap().get(langage);
		if(transition != null){
			label.setText(transition.getStartPhrase());
			button.setText(transition.getStartWording());
		}
	}
}
