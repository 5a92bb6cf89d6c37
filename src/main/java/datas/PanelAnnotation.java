package datas;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * un panneau de réponses : code, type, codes des réponses et valeurs de celles qui en ont une
 * */
public class PanelAnnotation {
	String code;
	String type;
	ArrayList<String> answers;
	HashMap<String,String> values;
	boolean first_panel;

	public PanelAnnotation(String c, String t, ArrayList<String> a, HashMap<String,String> v, boolean first){
		code = c;
		type = t;
		answers = a;
		values = v;
		first_panel = first;
	}

	public String getCode(){
		return code;
	}

	public String getType(){
		return type;
	}

	public ArrayList<String> getAnswers(){
		return answers;
	}

	public HashMap<String,String> getValues(){
		return values;
	}

	public boolean getFirstPanel(){
		return first_panel;
	}
}
