package experimentation;

import datas.Langage;
import datas.Media;
import datas.PanelAnnotation;

import experimentationDatas.ResultData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import main.Controller;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Runs one experiment in a single full-screen shell: start screen, one screen per media, optional
 * transitions, then the end screen. Screens are swapped with switchScreen.
 */
public class ExperimentationDisplayer {
	Controller controller;

	Rectangle screen_size;
	Shell shell_parent, shell;
	GridLayout shell_layout;
	Composite current_composite;
	GridData 	current_grid_data;

	StartScreen start_screen;
	Langage langage;
	VideoExperimentationScreen video_exp_screen;
	ArrayList<Media> medias_list;
	PanelAnnotation first_panel;
	Media last_media;
	ExitScreen exit_screen;
	TransitionScreen transition_screen;
	Experimentation experimentation;

	ExperimentationManager experimentation_manager;
	
	AudioExperimentationScreen audio_exp_screen;
	ImageExperimentationDisplay	image_exp_screen;
	
	MarkingDisplay marking_display;
	AudioMarkingDisplay audio_marking_display;
	
	boolean simulation;
	
	ExitDialog exit_dialog;
	
	int diffusion;
	
	/*
	 * Affichage de l'expérimentation
	 * */
	public ExperimentationDisplayer(Controller c, ExperimentationManager manager){
		controller = c;
		experimentation_manager = manager;
		diffusion = controller.getDiffusionType();

		shell_parent = controller.getShell();
		// Récup de la taille de l'écran
		screen_size = c.getDisplay().getMonitors()[0].getBounds();
		
		shell = new Shell(shell_parent,SWT.BORDER);
		shell_layout = new GridLayout(1,false);
		shell.setLayout(shell_layout);

		// Plein écran
		shell.setMaximized(true);
		// une fenêtre non redimensionnable n'est pas agrandie par le gestionnaire de fenêtres
		shell.setBounds(screen_size);

		// On prépare les composites et leurs datas qui seront utilisés pour passer d'un écran à l'autre
		current_composite = new Composite(shell,SWT.NONE);

		// Only one composite is visible at a time. exclude keeps hidden ones from taking layout
		// space.
		current_grid_data = new GridData(SWT.CENTER,SWT.CENTER,false,false);

		current_composite.setLayout(new GridLayout(1,false));
		current_composite.setLayoutData(current_grid_data);

		// Par défaut on signale que le premier composite n'est pas utilisé
		current_grid_data.exclude = true;
		current_composite.setVisible(false);

		// On instancie les écrans
		start_screen = new StartScreen(controller,this);
		transition_screen = new TransitionScreen(controller,this);
		exit_screen = new ExitScreen(controller,this);
		
		exit_dialog = new ExitDialog(shell,this);
		// On instancie l'écran de visualisation selon le type de média
		switch(controller.getMediaType()){
		// Media type 0 is video, 1 audio, 2 image. Only the matching screen is created and the
		// others stay null, so every later switch on the media type must use the same codes.
		case 0 :
			video_exp_screen = new VideoExperimentationScreen(controller,this);
			break;
		case 1 :
			audio_exp_screen = new AudioExperimentationScreen(controller,this);
			break;
		case 2 :
			image_exp_screen = new ImageExperimentationDisplay(controller,this);
			break;
		}
		// Project types 1 and 4 also get a marking display, but only for video or audio.
		if(controller.getProjectType() == 4 || controller.getProjectType()==1){
			switch(controller.getMediaType()){
			case 0 :
				marking_display = new MarkingDisplay(controller,this);
				break;
			case 1 :
				audio_marking_display = new AudioMarkingDisplay(controller,this);
			}
		}
		
		// Escape is swallowed so the full-screen window cannot be left that way; Ctrl+E opens the
		// exit question instead.
		shell.addListener(SWT.Traverse, new Listener(){
			public void handleEvent(Event e){
				if(e.detail == SWT.TRAVERSE_ESCAPE)
					e.doit = false;
			}
		});
		
		// Ctrl + e ouvre la boîte de dialogue de sortie, quel que soit le contrôle qui a le focus
		c.getDisplay().addFilter(SWT.KeyDown, new Listener(){
			public void handleEvent(Event e){
				if (!shell.isDisposed() && shell.isVisible() && (e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == 'e') {
					System.out.println("exit");
					exit_dialog.show();
			    }
			}
		});
	}
	

	public void initializeButtonsSize(int button_height) {
		switch(controller.getMediaType()){
		case 0 :
			video_exp_screen.initializeButtons(button_height);
			break;
		case 1 :
			audio_exp_screen.initializeButtons(button_height);
			break;
		}
		if(controller.getProjectType() == 4 || controller.getProjectType()==1){
			switch(controller.getMediaType()){
			case 0 :
				marking_display.initializeButtons(button_height);
				break;
			case 1 :
				audio_marking_display.initializeButtons(button_height);
			}
		}
	}

	public boolean getSimulation(){
		return simulation;
	}
	
	public Shell getShell(){
		return shell;
	}
	
	public Langage getLangage(){
		return langage;
	}
	
	public void open(boolean is_simulation, Experimentation experimentation_data, ArrayList<Media> list){
		simulation = is_simulation;
		experimentation = experimentation_data;
		langage = experimentation_data.getLangage();
		// The list is copied because extractMedia removes entries as they are shown.
		medias_list = new ArrayList<Media>(list);//on passe la liste de medias qui vont etre present dans l'experimentation
		last_media = null;
		// The result is not checked. If no panel is flagged as first, first_panel keeps its
		// previous value, which is null on the first run.
		findFirstPanel();
		start_screen.initialize(langage);
		transition_screen.initialize(langage);
		exit_screen.initialize(langage);
		shell_parent.setEnabled(false);
		shell.setVisible(true);
		// Par défaut l'écran de départ est affiché
		start_screen.switchScreen();
	}
	
	public void setDiffusion(int diffusion_type){
		diffusion = diffusion_type;
	}

	public void showExperimentation(){
		// Types 1 and 4 start with marking, which later calls nextScreen with the sequences to
		// present.
		if((controller.getProjectType() != 1) && (controller.getProjectType() != 4)){
			nextScreen(false);
		}
		else{
			switch (controller.getMediaType()) {
			case 0 :
				marking_display.switchScreen(medias_list, controller.getMarkingPanel(),langage);
				break;
			case 1 :
				audio_marking_display.switchScreen(medias_list, controller.getMarkingPanel(),langage);
			}
		}
	}
	
	/*
	 * méthode de callBack utilisée par les objets qui personnalisent les écrans pour passer à l'écran suivant
	 * */
	public void nextScreen(boolean transition,ArrayList<Media> list){
		// Replaces what is left to show and resets last_media so the first extraction removes
		// nothing.
		medias_list = new ArrayList<Media>(list);
		last_media = null;
		System.out.println("il y a "+medias_list.size()+" séquence à marquer");
		nextScreen(transition);
	}
	
	/*
	 * Passe à l'écran suivant
	 * */
	public void nextScreen(boolean transition){
		if(!isMediasListEmpty()){
			
			if(transition){
				transition_screen.switchScreen();//on entre dans l'écran de transition
			}
			else{
				//on choisit le composant à utiliser selon le type de media
				switch(controller.getMediaType()){
				case 0 :
					System.out.println("new question");
					video_exp_screen.initialize(langage);
					video_exp_screen.switchScreen(extractMedia(), first_panel);//on entre dans l'écran de visualisation de média
					break;
				case 1 :
					audio_exp_screen.initialize(langage);
					audio_exp_screen.switchScreen(extractMedia(), first_panel);//on entre dans l'écran de visualisation de média
					break;
				case 2 :
					image_exp_screen.initialize(langage);
					image_exp_screen.switchScreen(extractMedia(), first_panel);//on entre dans l'écran de visualisation de média
					break;
				}
			}
		}
			else{
				System.out.println("exit");
				exit_screen.switchScreen();//on entre dans l'écran de fin
			}
	}
	
	/*
	 * Retourne au projet
	 * */
	public void close(){
		// Après la simulation, on ferme la fenêtre et on retourne au module de gestion
		if(!simulation){
			saveExperimentationDatas();
		}
		experimentation_manager.flushMediasList();
		shell.setVisible(false);
		shell_parent.setEnabled(true);
		controller.showProjectHub();// On rouvre le gestionnaire de projet
	}
	
	public void saveExperimentationDatas(){
		controller.addExperimentation(experimentation);
	}
	
	/**
	 * Leaves without saving and without reopening the project hub.
	 */
	public void forceExit(){
		shell.setVisible(false);
		shell_parent.setEnabled(true);
	}

	/*
	 * Affiche un composite en cachant l'autre
	 * */
	public void switchScreen(Composite c,GridData g){
		// Masque l'affichage du premier composite puis affiche le deuxième à l'aide des datas
		current_grid_data.exclude = true;
		current_composite.setVisible(false);
		current_grid_data = g;
		current_composite = c;
		current_grid_data.exclude = false;
		current_composite.setVisible(true);

		// Force l'actualisation de la fenêtre
		shell.layout(true,true);
	}

	public Rectangle getScreenSize(){
		return screen_size;
	}
	
	private boolean findFirstPanel(){
		Iterator<Object> panel_iterator = controller.getPanels().iterator();
		while(panel_iterator.hasNext()){
			Object o = panel_iterator.next();
			if(o instanceof PanelAnnotation){
				if(((PanelAnnotation)o).getFirstPanel()){
					first_panel = ((PanelAnnotation)o);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The media shown last stays in the list until the next extraction. So [A] with last_media A
	 * already counts as empty.
	 */
	private boolean isMediasListEmpty(){
		if((medias_list.size() == 0) || ((medias_list.size() == 1) && (last_media != null))){
			return true;
		}else{
			return false;
		}

	}
	
	/*
	 * extrait le média suivant de la liste selon la manière de diffusion
	 * */
	private Media extractMedia(){
		// Removing only here keeps the displayed media in the list while it is on screen.
		if(last_media != null) medias_list.remove(last_media);//si la séquence a été lue on l'enlève de la liste
		
		// 0 takes the list in order, 1 draws uniformly: with 4 left the index is nextInt(4), from
		// 0 to 3. Any other value returns the previous media again.
		switch(controller.getDiffusionType()){
		case 0 :
			last_media = medias_list.get(0);
			break;
		case 1 : 	
			Random rand = new Random();
			last_media = medias_list.get(rand.nextInt(medias_list.size()));
			break;
		}
		
		return last_media;
	}
	
	public void createNewLine(){
		experimentation.createNewLine();
	}
	
	public ResultData currentExperimentationLine(){
		return experimentation.getCurrentResults();
	}


	public Experimentation getExperimentation() {
		return experimentation;
	}


	/**
	 * Must mirror the construction switches, since only those screens exist.
	 */
	public void dispose() {
		switch(controller.getMediaType()){
		case 0 :
			video_exp_screen.dispose();
			break;
		case 1 :
			audio_exp_screen.dispose();
			break;
		case 2 :
			image_exp_screen.dispose();
			break;
		}
		if(controller.getProjectType() == 4 || controller.getProjectType()==1){
			switch(controller.getMediaType()){
			case 0 :
				marking_display.dispose();
				break;
			case 1 :
				audio_marking_display.dispose();
			}
		}
	}
	public int getButtonHeight(){
		return experimentation_manager.getButtonHeight();
	}
}
