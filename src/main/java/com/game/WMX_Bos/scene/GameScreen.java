/*
 * Runs the play screen. In mode 0, each update call advances whichever panel is open or, when none
 * is, the gameplay objects; player, HUD and panels are then drawn on every call. showPage starts a
 * level: it loads one of three backgrounds, fades in, and restarts the player and HUD. The
 * remaining methods slide the ad banner down from above the top edge and back up by changing its
 * top margin. scrollState is 0 when idle, 1 while sliding in or resting, and 2 while sliding out,
 * and scrollY passes the banner's visible height to the HUD.
 */
package com.game.WMX_Bos.scene;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.game.WMX_Bos.GameActivity;
import com.game.WMX_Bos.core.GameEngine;
import com.game.WMX_Bos.core.Screen;
import com.game.WMX_Bos.screen.BonusPanel;
import com.game.WMX_Bos.screen.LevelSelectScreen;
import com.game.WMX_Bos.screen.LevelSelectScreen2;
import com.game.WMX_Bos.screen.OverlayMenu;
import com.game.WMX_Bos.screen.ResultDialog;
import com.game.WMX_Bos.screen.ScoreHud;
import com.google.ads.AdSize;
import com.dalretec.gbd.Core;
import com.dalretec.gbd.graphics.transition.TransitionListener;
import com.dalretec.gbd.graphics.transition.TransitionType;

public class GameScreen implements Screen,TransitionListener{
	/**
	 * The banner offset moves by scrollStep*f per call, which is four banner heights per unit of
	 * f.
	 */
	static final int scrollStep=AdSize.BANNER.getHeight()*4;
	public final LevelSelectScreen menuView=new LevelSelectScreen(this);
	public final ScoreHud bottomBar=new ScoreHud(this);
	public final LevelSelectScreen2 tabView=new LevelSelectScreen2(this);
	public final ResultDialog listView=new ResultDialog(this);
	public final OverlayMenu gridView=new OverlayMenu(this);
	public final BonusPanel infoView=new BonusPanel(this);
	public final GameEngine host;
	public final Viewport viewport;
	public final Player player;
	/**
	 * Page last started by showPage; refresh plays the one after it.
	 */
	public int selectedIndex;
	/**
	 * scrollOffset is the banner's top margin: 0 is fully shown, -adHeight is hidden, and -1000 is
	 * the value after resetScroll. settleTimer sums f while the banner rests, and pendingSwipe and
	 * pendingTimer track a received ad.
	 */
	float scrollOffset,settleTimer,pendingTimer;
	/**
	 * lastBackgroundIndex is the page/30 bucket whose background is loaded, and -1 forces a
	 * reload. scrollY is the banner's visible height scaled to the screen.
	 */
	int mode,scrollY,lastBackgroundIndex,scrollState;
	/**
	 * settled is true once a slide finishes; dirty marks a banner opened for an ad, which should
	 * later slide back out.
	 */
	boolean settled,dirty,pendingSwipe;
	public final RelativeLayout.LayoutParams layoutParams;

	public GameScreen(GameEngine host){
		this.host=host;
		viewport=new Viewport();
		player=new Player(this);
		mode=0;
		// -1 matches no bucket, so the first showPage always loads a background.
		lastBackgroundIndex=-1;
		layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The view fills the width and sits at the top, so a negative top margin hides the banner
		// above the screen.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		resetScroll();
	}

	public void refresh(){
		int i=selectedIndex+1;
		// Pages run 0..89, so after 89, or from -1, play wraps to page 0.
		if(i>=90||i<0)
			i=0;
		resetScroll();
		showPage(i);
	}

	// Slides the ad banner in and out.
	void updateScroll(float f){
		// Without an ad view nothing can slide, and while the game is paused the banner holds
		// still.
		if(GameActivity.instance==null||!GameActivity.instance.hasAdView()||host.paused)
			return;
		switch(scrollState){
			case 1:
				if(settled){
					// The shown banner rests until settleTimer passes 10. Then, if it was opened
					// for an ad, it starts sliding out, and the received flag is cleared so the
					// check below does not reopen it at once.
					if(settleTimer>10f){
						if(dirty){
							beginSwipeBack();
							pendingSwipe=false;
							pendingTimer=0;
							GameActivity.instance.setAdReceived(false);
						}
						break;
					}
					settleTimer+=f;
					break;
				}
				else{
					// Example: with scrollStep 200 and f 0.05 the offset rises by 10 per call, so
					// starting from -50 the banner is fully down after five calls.
					scrollOffset+=scrollStep*f;
					if(scrollOffset>=0f){
						scrollOffset=0f;
						settled=true;
						settleTimer=0;
					}
				}
				placeScroll();
				break;
			case 2:
				if(settled){
					// A finished slide-out is put back to the default layout on the next call.
					restoreScroll();
					break;
				}
				else{
					scrollOffset-=scrollStep*f;
					if(scrollOffset<=-GameActivity.instance.adHeight){
						settled=true;
						settleTimer=0;
					}
				}
				placeScroll();
				break;
			default:
				if(scrollState!=0)
					restoreScroll();
				break;
		}
		// While the banner is not sliding in, a newly received ad starts a fresh slide-in through
		// openScroll and sets dirty so the banner later slides out.
		if(scrollState!=1){
			if(!pendingSwipe&&GameActivity.instance.isAdReceived())
				pendingSwipe=true;
			if(pendingSwipe){
				pendingTimer+=f;
				openScroll();
				dirty=true;
			}
		}
	}

	public void setPage(int i){
		// showPage sets selectedIndex again to the clamped page.
		selectedIndex=-1;
		showPage(i);
	}

	void fadeTo(int i,float f){
		Core.graphics.setTransitionListener(this);
		// mode is set after the transition starts; onTransitionEnd reads it and, for 2, moves on
		// to the next page.
		Core.graphics.startTransition(TransitionType.FadeInFromBlack,0,f);
		mode=i;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		GameEngine.Input.handleTouch(event);
		return false;
	}

	void resetScroll(){
		settled=true;
		scrollState=0;
		scrollOffset=-1000f;
		scrollY=0;
		settleTimer=0;
		dirty=false;
		pendingSwipe=false;
		pendingTimer=0;
	}

	@Override
	public void update(float f){
		// i becomes 1 only on the gameplay path, which lets the HUD below follow the banner.
		int i=0;
		if(mode==0){
			infoView.update(f);
			if(!infoView.visible){
				// Only the first open panel in this order is updated.
				if(menuView.visible)
					menuView.update(f);
				else if(listView.active)
					listView.update(f);
				else if(gridView.active)
					gridView.update(f);
				else if(tabView.active)
					tabView.update(f);
				else{
					GameEngine.TouchInput.poll();
					i=1;
					// The banner slides only during play; a panel keeps it where the panel put it.
					updateScroll(f);
					// A requested page is shown once, then the request is cleared.
					if(host.requestedPage!=-1){
						setPage(host.requestedPage);
						host.requestedPage=-1;
					}
					viewport.update(f);
					player.update(f);
					bottomBar.update(f);
					if(GameEngine.TouchInput.hasKey()&&GameEngine.TouchInput.getKey()==KeyEvent.KEYCODE_BACK)
						bottomBar.openPauseMenu();
					if(menuView.visible)
						player.stopLoopSound();
				}
			}
		}
		// Drawing runs on every call, whatever mode is set or which panel has input.
		player.draw(viewport.viewX,viewport.viewY);
		viewport.layout();
		if(!tabView.active)
			if(i!=0)bottomBar.draw(scrollY);else bottomBar.draw(0);
		menuView.draw();
		if(listView.active)
			listView.draw();
		else if(gridView.active)
			gridView.draw();
		else
			tabView.draw();
		infoView.draw();
	}

	public void showPage(int i){
		if(!GameActivity.instance.isAdEnabled())
			GameActivity.instance.setAdEnabled(true);
		// Restoring and then reopening restarts the banner slide-in for each new page.
		refreshLayout();
		// NumberRenderer.value and infoView get the page before it is clamped below.
		NumberRenderer.value=i;
		if(i==0){
			infoView.hide();
			infoView.disarm();
		}
		else{
			infoView.show();
			infoView.arm();
		}
		SoundPlayer.play(1,true);
		if(i>=90||i<0)
			i=0;
		GameEngine.Input.reset();
		// Every 30 pages share a background: 0..29 use the first, 30..59 the second and 60..89 the
		// third, so page 45 gives k=1. A background loads only when the bucket changes.
		int k=i/30;
		if(lastBackgroundIndex!=k){
			lastBackgroundIndex=k;
			switch(k){
				case 0:
					Core.graphics.loadBackground("scr_back1.tex",0,0);
					break;
				case 1:
					Core.graphics.loadBackground("scr_back2.tex",0,0);
					break;
				case 2:
					Core.graphics.loadBackground("scr_back3.tex",0,0);
					break;
			}
		}
		fadeTo(1,0.5f);
		menuView.visible=false;
		bottomBar.reset();
		bottomBar.setIndex(i);
		selectedIndex=i;
		player.start(i);
		GameProgress.select(viewport.index);
		mode=0;
	}

	void refreshLayout(){
		restoreScroll();
		openScroll();
	}

	void syncScroll(){
		// From idle the banner begins sliding in. While it is sliding out it turns around and
		// slides back in from its current offset, which is left unchanged.
		switch(scrollState){
			case 0:
				openScroll();
				break;
			case 2:
				if(GameActivity.instance!=null&&GameActivity.instance.hasAdView()){
					settled=false;
					scrollState=1;
					settleTimer=0;
				}
				break;
		}
	}

	void markDirty(){
		if(!dirty){
			dirty=true;
			return;
		}
	}

	@Override
	public void enter(){
		// Another screen may have loaded its background since the last page was shown.
		lastBackgroundIndex=-1;
	}

	@Override
	public void resetMode(){
		mode=0;
	}

	@Override
	public void onTransitionEnd(){
		switch(mode){
			case 2:
				refresh();
				break;
		}
	}

	@Override
	public void onBack(){
		// The pause menu opens only when no panel is up; the loop sound stops either way.
		if(!menuView.visible&&!listView.active&&!tabView.active)
			bottomBar.openPauseMenu();
		player.stopLoopSound();
	}

	public void onScrollSettled(){
		// States 0 and 2 both end with the default layout and any waiting ad dropped; state 1
		// restarts the slide-in.
		switch(scrollState){
			case 0:
				restoreScroll();
				pendingSwipe=false;
				pendingTimer=0;
				GameActivity.instance.setAdReceived(false);
				break;
			case 1:
				openScroll();
				break;
			case 2:
				restoreScroll();
				pendingSwipe=false;
				pendingTimer=0;
				GameActivity.instance.setAdReceived(false);
				break;
		}
	}

	void placeScroll(){
		if(GameActivity.instance!=null&&GameActivity.instance.hasAdView()){
			// The top margin is the offset itself, so -adHeight hides the banner and 0 shows it
			// fully.
			layoutParams.setMargins(GameActivity.instance.adLeft,(int)scrollOffset,0,0);
			GameActivity.instance.adLayout=layoutParams;
			GameActivity.instance.applyAdLayout();
			// Example: adHeight 50, offset -20 and adScale 2 give scrollY 60; while the banner is
			// hidden the value clamps to 0.
			scrollY=(int)((scrollOffset+GameActivity.instance.adHeight)*GameActivity.instance.adScale);
			if(scrollY<0)
				scrollY=0;
		}
	}

	public void restoreScroll(){
		resetScroll();
		if(GameActivity.instance!=null)
			GameActivity.instance.setAdLayout(GameActivity.instance.defaultAdLayout);
	}

	void openScroll(){
		if(GameActivity.instance!=null&&GameActivity.instance.hasAdView()){
			settled=false;
			scrollState=1;
			// The banner starts one height above the top, fully hidden. Any waiting ad is cleared
			// because this slide shows it.
			scrollOffset=-GameActivity.instance.adHeight;
			scrollY=0;
			settleTimer=0;
			pendingSwipe=false;
			pendingTimer=0;
			GameActivity.instance.setAdReceived(false);
			layoutParams.setMargins(GameActivity.instance.adLeft,(int)scrollOffset,0,0);
			GameActivity.instance.adLayout=layoutParams;
			GameActivity.instance.setAdLayout(layoutParams);
		}
	}

	void beginSwipeBack(){
		if(GameActivity.instance!=null&&GameActivity.instance.hasAdView()){
			// The offset is left as it is, so the slide-out begins wherever the banner stands.
			settled=false;
			scrollState=2;
			settleTimer=0;
		}
	}
}
