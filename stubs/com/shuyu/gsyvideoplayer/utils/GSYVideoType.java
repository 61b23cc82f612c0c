// Stand-in for GSYVideoPlayer (a video renderer no registry here serves): the base that VideoType
// extends, with nothing that VideoType uses beyond the type itself.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
}
