package com.raldelix.chrooma.screens.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class LevelProgressBar extends Table {

	private Array<Image> blocks;
	private int step1;
	private int step2;
	private int step3;
	private Color color;
	private Skin buttonSkin;
	Image block;
	Image star;
	
	public LevelProgressBar(int step1,int step2,int step3,Color color, Skin buttonSkin){
		
		this.step1 = step1;
		this.step2 = step2;
		this.step3 = step3;
		this.color = color;
		this.buttonSkin = buttonSkin;
		initialize();
	}

	private void initialize() {
		
// One block per move up to step3.
blocks = new Array<Image>();
		
		///Crea il numero di blocks corrispondente a step3.
		
		for(int i=0;i<step3;i++){
			
			block = new Image(buttonSkin, "BarBlock");
			
			add(block);
			      
			blocks.add(block);
			       
			
		}
		
	}
	
	/**
	 * The first `moves` blocks take the colour. The rest are gray by band: below step1 lightest,
	 * below step2 middle, otherwise darkest. With step1 3, step2 5, step3 8 and moves 2, blocks
	 * 0–1 are coloured, 2 is light, 3–4 are middle and 5–7 are dark.
	 */
	public void refresh (int moves) {
		
		//Controlla se nell'array uno dei blocchi supera il moves corrente. 
		
		//Se è falso vuol dire che è un blocco da tenere grigio, con la tonalità in base allo step corrispondente
		for (Image block : blocks) {
			
			int i = blocks.indexOf(block, false);
			
			if(moves>i){
				
				block.setColor(color);
				
			}else{
			
			if(i<step1){block.setColor(0.94f, 0.94f, 0.94f, 1);	
			
			}else if(i<step2){
				
				block.setColor(0.7f, 0.7f, 0.7f, 1);	
			
			}else{block.setColor(0.5f, 0.5f, 0.5f, 1);	
			
			}


		}
		
		
			
		}
		
	}
	
}
