/*
 * Records one subject's answers for one experimentation. The constructor copies the identity
 * fields and feature collections, then builds a header row whose values are the column titles.
 * Each media shown needs a createNewLine call before any add*Result or setPanelType call, because
 * those write to current_results, which stays null until the first line exists. Each add method
 * overwrites the panel, type, reaction time and answer of the current row, so a later answer for
 * the same media replaces an earlier one. Every change prints the row.
 */
package experimentation;

import datas.Feature;
import datas.Langage;

import experimentationDatas.ResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * permet de stocker les résultats d'une experimentation pour un sujet donné
 * */
public class Experimentation {
	/**
	 * These static labels are the header's titles for the fixed columns.
	 */
	public static String date_wording = "DATE / HEURE";
	public static String exp_name_wording = "NOM EXP";
	public static String langage_wording = "LANGUE";
	public static String subject_wording = "SUJET";
	public static String media_wording = "MEDIA";
	public static String media_type_wording = "TYPE MEDIA";
	public static String start_seq_wording = "DEBUT SEQ";
	public static String end_seq_wording = "FIN SEQ";
	public static String panel_wording = "PANNEAU";
	public static String panel_type_wording = "TYPE PANNEAU";
	public static String reaction_wording = "TEMPS REACTION";
	public static String answer_wording = "REPONSE";
	public static String value_wording = "VALEUR";
	
	/**
	 * Only the button and checkbox wordings are written in this class; addLikertResult takes its
	 * type string from the caller.
	 */
	public String panel_buttons_wording = "bouton";
	public String panel_likert_wording = "likert";
	public String panel_check_wording = "checkbox";
	public String panel_checktolikert_wording = "likert via checkbox";
	
	String experimentation_date;
	String experimentation_name;
	String experimentation_langage;
	String subject_name;
	
	Langage langage;
	
	HashMap<String,String> experimentation_features;
	HashMap<String,String> subject_features;	
	
	ArrayList<String> media_features;
	
	ArrayList<ResultData> results;
	
	ResultData header;
	ResultData current_results;
	
	public Experimentation(String project_name, ArrayList<Feature> video_features, String name, String date, Langage lang, HashMap<String,String> exp_feat, HashMap<String,String> subj_feat, ArrayList<String> med_feat){
		langage = lang;
		experimentation_date = date;
		experimentation_name = project_name;
		// The language is read here, so a null Langage fails at construction.
		experimentation_langage = langage.getCode();
		subject_name = name;
		// Copies keep later changes to the caller's maps and list out of this record; a null
		// argument throws.
		experimentation_features = new HashMap<String,String>(exp_feat);
		subject_features = new HashMap<String,String>(subj_feat);
		media_features = new ArrayList<String>(med_feat);
		
		results = new ArrayList<ResultData>();
		createHeader();
		
	}
	
	/*
	 * construit la ligne d'en-tête des résultats, chaque caractéristique ayant son nom pour valeur
	 * */
	public void createHeader(){
		System.out.println("experimentation : header creation");
		header = new ResultData(this);
		header.setExperimentationDate(date_wording);
		header.setExperimentationName(exp_name_wording);
		header.setExperimentationLangage(langage_wording);
		header.setSubjectName(subject_wording);
		header.setMediaCode(media_wording);
		header.setMediaType(media_type_wording);
		header.setMediaStartSeq(start_seq_wording);
		header.setMediaEndSeq(end_seq_wording);
		header.setPanelCode(panel_wording);
		header.setPanelType(panel_type_wording);
		header.setReactionTime(reaction_wording);
		header.setAnswer(answer_wording);
		header.setAnswerValue(value_wording);
		
		// Each value in the header's feature maps is replaced by its key, e.g. an entry age=25
		// becomes age=age, so the row prints column names.
		Iterator<Map.Entry<String,String>> experimentation_iterator =  header.getExperimentationFeatures().entrySet().iterator();
		while (experimentation_iterator.hasNext()) {
			Map.Entry<String,String> entry = experimentation_iterator.next();
			entry.setValue(entry.getKey());
			
		}
		
		Iterator<Map.Entry<String,String>> subject_iterator =  header.getSubjectFeatures().entrySet().iterator();
		while (subject_iterator.hasNext()) {
			Map.Entry<String,String> entry = subject_iterator.next();
			entry.setValue(entry.getKey());
			
		}
		
		// Media features arrive as a list of names, so each one is stored as name→name.
		Iterator<String> media_iterator = media_features.iterator();
		while(media_iterator.hasNext()){
			String media_feature = media_iterator.next();
			header.getMediaFeatures().put(media_feature,media_feature);
		}
		
		header.printResults();
	}
	
	/*
	 * méthode appelée à chaque fois qu'un média va être présenté au sujet
	 * */
	public void createNewLine(){
		// The row is added to results before any answer is given, so a media left unanswered still
		// keeps its row.
		current_results = new ResultData(this);
		results.add(current_results);
		current_results.printResults();
		
	}
	
	/**
	 * This overload leaves the answer value as the fresh row holds it.
	 */
	public void addButtonResult(String panel_code, String button_code, int duration){
		current_results.setPanelCode(panel_code);
		current_results.setPanelType(panel_buttons_wording);
		current_results.setReactionTime(String.valueOf(duration));
		current_results.setAnswer(button_code);
		current_results.printResults();
	}
	
	public void addButtonResult(String panel_code, String button_code, int duration, String value){
		current_results.setPanelCode(panel_code);
		current_results.setPanelType(panel_buttons_wording);
		current_results.setReactionTime(String.valueOf(duration));
		current_results.setAnswer(button_code);
		current_results.setAnswerValue(value);
		current_results.printResults();
	}
	
	public void addCheckboxResult(String panel_code, String checkbox_code, int duration){
		current_results.setPanelCode(panel_code);
		current_results.setPanelType(panel_check_wording);
		current_results.setReactionTime(String.valueOf(duration));
		current_results.setAnswer(checkbox_code);
		current_results.printResults();
	}
	
	public void addLikertResult(String panel_code, String likert_code, int likert_value, int duration,String wording){//l'argument wording sera placé dans le champ type et servira à faire la distinction entre un likert checkbox et un likert non checkbox
		current_results.setPanelCode(panel_code);
		current_results.setPanelType(wording);
		current_results.setReactionTime(String.valueOf(duration));
		current_results.setAnswer(likert_code);
		// The Likert value is stored as text, e.g. 4 becomes "4".
		current_results.setAnswerValue(String.valueOf(likert_value));
		current_results.printResults();
	}
	
	public void setPanelType(String s){
		current_results.setPanelType(s);
	}
	
	public ResultData getCurrentResults(){//accesseur qui permettra aux classes s'occupant de l'affichage des panneaux de modifier l'objet results courant (par exemple celui besoin de mettre la panel_type avant de faire l'appel à une méthode addLikert pour avoir un type likert checkbox qui est distingué d'un likert bouton)
		return current_results;
	}
	
	/**
	 * Returns the live list, so callers see rows added later.
	 */
	public ArrayList<ResultData> getResults(){
		return results;
	}

	public ResultData getHeader(){
		return header;
	}
	
	public String getSubjectName(){
		return subject_name;
	}

	public HashMap<String,String> getExperimentationFeatures(){
		return experimentation_features;
	}
	
	public HashMap<String,String> getSubjectFeatures(){
		return subject_features;
	}
	
	public String getExperimentationDate(){
		return experimentation_date;
	}
	
	public String getExperimentationName(){
		return experimentation_name;
	}
	
	public String getExperimentationLangage(){
		return experimentation_langage;
	}
	
	
	public Langage getLangage(){	
		return langage;
	}
}
