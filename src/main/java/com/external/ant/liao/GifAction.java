package com.external.ant.liao;

/**
    动画播放关键类   
    ClassName:GifAction  
*/
 public interface GifAction{
	 /**
	 * Gif解码线程结束后调用该方法来结束动画显示
	 * @Title: parseOk
	 * @return void
	 * @param @param parseStatus
	 * @param @param frameIndex
	 */
     public void parseOk(final boolean parseStatus,final int frameIndex);
 }
