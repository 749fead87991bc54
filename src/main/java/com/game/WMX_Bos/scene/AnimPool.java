package com.game.WMX_Bos.scene;

import com.dalretec.gbd.Core;

// A pool of sprite animations that play frames at a configurable speed.
// Free slots are kept in a ring queue for O(1) spawn/release.
public class AnimPool{
	final int[] frames[],frameTimers,frameDurations,frameIndices,frameCounts;
	final int[] anchors,posX,posY,followFlags;
	final int[] freeList;
	int head,freeCount;
	final int capacity;
	final boolean[] active;

	public AnimPool(int capacity){
		this.capacity=capacity;
		active=new boolean[this.capacity];
		frames=new int[this.capacity][];
		frameTimers=new int[this.capacity];
		frameDurations=new int[this.capacity];
		frameIndices=new int[this.capacity];
		frameCounts=new int[this.capacity];
		anchors=new int[this.capacity];
		posX=new int[this.capacity];
		posY=new int[this.capacity];
		followFlags=new int[this.capacity];
		freeList=new int[this.capacity];
		reset();
	}

	// Acquire a free particle and start its animation. Returns index or -1 if exhausted.
	public final int spawn(int animData[],int x,int y,int frameDuration,int startFrame,int frameCount,int anchor,int followCamera){
		// Zero free slots means the pool is full.
		if(freeCount<=0) return -1;
		int i=freeList[head];
		// Taking from head and returning at head+freeCount keeps the free slots in one
		// contiguous ring segment.
		if(++head>=capacity) head=0;
		freeCount--; if(freeCount<0) freeCount=0;
		active[i]=true;
		frameTimers[i]=0;
		frameIndices[i]=startFrame;
		frames[i]=animData;
		frameDurations[i]=frameDuration;
		frameCounts[i]=frameCount;
		anchors[i]=anchor;
		posX[i]=x;
		posY[i]=y;
		followFlags[i]=followCamera;
		return i;
	}

	// Rebuild the freelist from scratch -- all particles become available.
	public void reset(){
		head=0; freeCount=capacity;
		for(int i=0;i<capacity;i++) active[i]=false;
		for(int i=0;i<capacity;i++) freeList[i]=i;
	}

	/**
	 * Index must be a live slot; releasing twice would put it in the ring twice and let two spawns
	 * share it.
	 */
	final void release(int index){
		int slot=head+freeCount;
		active[index]=false;
		if(slot>=capacity) slot=slot-capacity;
		freeList[slot]=index;
		freeCount++;
	}

	public final void draw(int cameraX,int cameraY){
		for(int i=0;i<capacity;i++)
			if(active[i])
				if(frameIndices[i]>=0)
					if(followFlags[i]==1)Core.graphics.drawImage(frames[i][frameIndices[i]],posX[i]+cameraX,posY[i]+cameraY,anchors[i]);else Core.graphics.drawImage(frames[i][frameIndices[i]],posX[i],posY[i],anchors[i]);
	}

	// Advance all particle animations by one frame tick
	public final void update(){
		for(int i=0;i<capacity;i++)
			if(active[i]){
				frameTimers[i]++;
				if(frameTimers[i]>=frameDurations[i]){
					frameTimers[i]=0;
					frameIndices[i]++;
				}
				// Animations play once: reaching frameCount frees the slot, so frameCount must not
				// exceed the frames array length.
				if(frameIndices[i]>=frameCounts[i]){
					frameIndices[i]=0;
					release(i);
				}
			}
	}
};
