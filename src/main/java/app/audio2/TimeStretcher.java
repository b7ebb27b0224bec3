/*
 * Changes the speed of interleaved 16-bit PCM without changing its pitch, then resamples the
 * result by pitch times rate. writeSamples appends frames to the input buffer. When speed/pitch is
 * not 1, it walks the input one chunk at a time, finds a pitch period with detectPeriod and
 * searchPitchPeriod, and drops or repeats one period, blending the join with overlapAdd. When
 * pitch*rate is not 1, the new output is moved to the pending buffer and linearly interpolated
 * back into the output. readSamples drains frames from the front of the output. Counts, capacities
 * and positions are in frames, and each buffer holds capacity*channels shorts.
 */
package app.audio2;

public final class TimeStretcher {
	public int sampleRate=44100;
	public int channels=2;
	/**
	 * writeSamples uses speed/pitch as the stretch factor and pitch*rate as the resampling factor;
	 * a stage is skipped when its factor is within 0.00001 of 1.
	 */
	public float speed,pitch,rate;

	public int inputCount,outputCount,pendingCount;
	public short[] inputBuffer,outputBuffer,pendingBuffer;
	public int inputCapacity,outputCapacity,pendingCapacity;

	public int minPeriod=110;
	public int maxPeriod=678;
	/**
	 * searchPitchPeriod sets minRatio and maxRatio to the average per-frame difference at the best
	 * and worst lag; prevMinRatio and prevPeriod keep the previous search's values for
	 * detectPeriod.
	 */
	public int minRatio,maxRatio,prevMinRatio;
	public int prevPeriod;

	/**
	 * Resampling phase counters, kept across writeSamples calls and reset by setRate.
	 */
	public int newRatePosition,newSampleRate;
	/**
	 * Equals 2*maxPeriod, because the search compares up to maxPeriod frames with the maxPeriod
	 * frames that follow them.
	 */
	public int chunkSize=1356;
	/**
	 * Frames still to be copied unchanged before the next period search, which spreads the stretch
	 * out when the factor is between 0.5 and 2.
	 */
	public int delayRemaining;

	public short[] decimatedBuffer;

	/**
	 * Each buffer starts at chunkSize frames; decimatedBuffer is mono and holds one short per
	 * reduced frame.
	 */
	public TimeStretcher(){
		this.inputCapacity=chunkSize;
		this.inputBuffer=new short[inputCapacity*channels];
		this.outputCapacity=chunkSize;
		this.outputBuffer=new short[outputCapacity*channels];
		this.pendingCapacity=chunkSize;
		this.pendingBuffer=new short[pendingCapacity*channels];
		this.decimatedBuffer=new short[chunkSize];
		this.prevPeriod=0;
	
		this.speed=1.0f;
		this.pitch=1.0f;
		this.rate=1.0f;
		this.newRatePosition=0;
		this.newSampleRate=0;
	}

	/**
	 * Averages each group of oldRate frames across all channels into one mono value, writing
	 * chunkSize/oldRate values. At 44100 Hz stereo with oldRate 11, that gives 123 values, each
	 * the mean of 22 shorts.
	 */
	public final void decimate(short[] samples,int position,int oldRate){
		int num=(chunkSize/oldRate);
		int factor=(oldRate*channels);

		int p=position*channels;
		for(int i=0;i<num;i++){
			int value=0;
			for(int j=0;j<factor;j++){
				value+=samples[(i*factor)+p+j];
			}
			value/=factor;
			decimatedBuffer[i]=(short)value;
		}
		return;
	}

	/**
	 * Grows to 1.5 times the capacity plus num. For example, holding 1300 of 1356 frames and
	 * adding 100 grows the buffer to 678+1356+100=2134 frames.
	 */
	public final void ensureInputCapacity(int num){
	    if(inputCount+num>inputCapacity){
		    inputCapacity=(inputCapacity>>1)+inputCapacity+num;
			inputBuffer=resizeBuffer(inputBuffer,inputCapacity);
		}
		return;
	}

	public final void ensureOutputCapacity(int num){
		if(outputCount+num>outputCapacity){
			outputCapacity=(outputCapacity>>1)+outputCapacity+num;
			outputBuffer=resizeBuffer(outputBuffer,outputCapacity);
		}
		return;
	}

	/**
	 * threshold is sampleRate/4000, which is 11 at 44100 Hz. Unless the input is mono with
	 * threshold below 2, a coarse search runs on a decimated copy and is then refined near
	 * period*threshold.
	 */
	public final int detectPeriod(short[] samples,int p,boolean strict){
		int period,expectedPeriod,minPeriod2,maxPeriod2,newExpectedPeriod;

		int threshold=(sampleRate>4000)?(sampleRate/4000):(1);

		if(channels==1&&threshold<2){
			period=searchPitchPeriod(samples,p,minPeriod,maxPeriod);
		}else{
			decimate(samples,p,(sampleRate>4000)?(sampleRate/4000):(1));
			// The search range shrinks by the same factor, to 10..61 at 44100 Hz.
			period=searchPitchPeriod(decimatedBuffer,0,minPeriod/threshold,maxPeriod/threshold);
			if(threshold!=1){
				// For example, a coarse period of 20 at threshold 11 is refined between 176 and
				// 264, clamped to minPeriod..maxPeriod.
				expectedPeriod=period*threshold;
				minPeriod2=expectedPeriod-(threshold<<2);
				maxPeriod2=expectedPeriod+(threshold<<2);

				if(minPeriod2<minPeriod)
					minPeriod2=minPeriod;

				if(maxPeriod2>maxPeriod)
					maxPeriod2=maxPeriod;

				if(channels==1){
					period=searchPitchPeriod(samples,p,minPeriod2,maxPeriod2);
				}else{
					// Multi-channel input is refined on a mono mix at full rate.
					decimate(samples,p,1);
					period=searchPitchPeriod(decimatedBuffer,0,minPeriod2,maxPeriod2);
				}
			}
		}
		// The previous period is kept when the new search looks less reliable
		boolean newPeriodBetter=strict?(maxRatio>minRatio*3||minRatio*2<=prevMinRatio*3):(minRatio<=prevMinRatio);
		// The previous period is used only when both minRatio and prevPeriod are nonzero; the
		// values saved below come from this search even when the old period is returned.
		boolean useLongPeriod=minRatio!=0&&prevPeriod!=0&&!newPeriodBetter;
		if(useLongPeriod){
			newExpectedPeriod=prevPeriod;
		}else{
			newExpectedPeriod=period;
		}
		prevMinRatio=minRatio;
		prevPeriod=period;

		return newExpectedPeriod;
	}

	/**
	 * For each lag, sums the absolute differences between period frames and the frames one period
	 * later, and compares diff/period by cross-multiplying instead of dividing. Because bestPeriod
	 * starts at 0, the first lag always becomes the best; worstPeriod is replaced by the first lag
	 * with a nonzero diff.
	 */
	public final int searchPitchPeriod(short[] samples,int p,int minPeriod,int maxPeriod){
		int bestPeriod=0,worstPeriod=255;
		int minDiff=1,maxDiff=0;
		int position=p*channels;
		for(int period=minPeriod;period<=maxPeriod;period++){
			int diff=0;
			for(int i=0;i<period;i++){
				int sVal=samples[position+i];
				int pVal=samples[position+period+i];
				diff+=sVal>=pVal?sVal-pVal:pVal-sVal;
			}
			if(diff*bestPeriod<minDiff*period){
				minDiff=diff;
				bestPeriod=period;
			}
			if(diff*worstPeriod>maxDiff*period){
				maxDiff=diff;
				worstPeriod=period;
			}
		}
		this.minRatio=minDiff/bestPeriod;
		this.maxRatio=maxDiff/worstPeriod;

		return bestPeriod;
	}

	/**
	 * Moves the frames written since outputSizeBeforeFlush to the end of the pending buffer and
	 * cuts the output back to that size, so pending holds the carried-over last frame plus the new
	 * frames.
	 */
	public final void copyPendingToOutput(int outputSizeBeforeFlush){
		int remainingInOutput=outputCount-outputSizeBeforeFlush;
		if(pendingCount+remainingInOutput>pendingCapacity){
			pendingCapacity=(pendingCapacity>>1)+remainingInOutput+pendingCapacity;
			pendingBuffer=resizeBuffer(pendingBuffer,pendingCapacity);
		}
		copySamples(pendingBuffer,pendingCount,outputBuffer,outputSizeBeforeFlush,remainingInOutput);
		outputCount=outputSizeBeforeFlush;
		pendingCount+=remainingInOutput;
	}

	/**
	 * Shifts the frames that remain to the front of the pending buffer.
	 */
	public final void discardPending(int remove){
		if(remove==0)
			return;
		short[] pending=pendingBuffer;
		copySamples(pending,0,pending,remove,(pendingCount-remove));
		pendingCount-=remove;
		return;
	}

	/**
	 * num is in frames; copies as many shorts as fit in both arrays.
	 */
	public final short[] resizeBuffer(short[] original,int num){
		int newSize=num*channels;
		int arraySize=original.length;
		int len=((arraySize)>(newSize)?(newSize):(arraySize));
		short[] buffer=new short[newSize];
		System.arraycopy(original,0,buffer,0,len);
		return buffer;
	}

	/**
	 * Linear crossfade per channel: the weight of rampDown falls from num towards 1 while rampUp
	 * rises from 0. With num=4 and t=1, the output is (3*down+up)/4.
	 */
	public static void overlapAdd(int num,int channels,short[] out,int outPos,short[] rampDown,int rampDownPos,short[] rampUp,int rampUpPos){
		for(int i=0;i<channels;i++){
			int o=(outPos*channels)+i;
			int u=(rampUpPos*channels)+i;
			int d=(rampDownPos*channels)+i;
			for(int t=0;t<num;t++){
				int ramp=(num-t)*rampDown[d]+t*rampUp[u];
				out[o]=(short)(ramp/num);
				o+=channels;
				d+=channels;
				u+=channels;
			}
		}
		return;
	}

	/**
	 * Resetting the phase counters makes the next resample start on a fresh cycle.
	 */
	public final void setRate(float rate){
		this.rate=rate;
		this.newRatePosition=0;
		this.newSampleRate=0;
		return;
	}

	public final void writeSamples(short[] samples,int num){
		if(num!=0){
			ensureInputCapacity(num);
			copySamples(inputBuffer,inputCount,samples,0,num);
			inputCount+=num;
		}
		int oldOutputCount=outputCount;
		// r drives time stretching and v drives resampling.
		float r=(speed/pitch);
		float v=(pitch*rate);
		if(r>1.00001||r<0.99999){
			int samplesProcessed=0;
			// Stretching waits until a full chunk is buffered and keeps going while another full
			// chunk remains after samplesProcessed.
			if(inputCount>=chunkSize){
				do{
					if(delayRemaining>0){
						int num2=Math.min(chunkSize,delayRemaining);
						short[] out=inputBuffer;
						ensureOutputCapacity(num2);
						copySamples(outputBuffer,outputCount,out,samplesProcessed,num2);
						outputCount+=num2;
						delayRemaining-=num2;
						samplesProcessed+=num2;
					}else{
						int period=detectPeriod(inputBuffer,samplesProcessed,true);

						int newSamplesNeeded;
						// When speeding up, it emits a crossfade from this period into the next
						// and skips period+newSamplesNeeded input frames. With r=1.5 and period
						// 200, 400 input frames give 200 output frames, then 200 are copied, so
						// 600 become 400.
						if(r>1.0){
							short[] in=inputBuffer;
							if(r>=2.0f){
								newSamplesNeeded=(int)(period/(r-1.0f));
							}else{
								newSamplesNeeded=period;
								delayRemaining=(int)((period*(2.0f-r))/(r-1.0f));
							}
							ensureOutputCapacity(newSamplesNeeded);
							overlapAdd(newSamplesNeeded,channels,outputBuffer,outputCount,in,samplesProcessed,in,samplesProcessed+period);
							outputCount+=newSamplesNeeded;
							samplesProcessed+=(period+newSamplesNeeded);
						}else{
							short[] in=inputBuffer;
							if(r<0.5f){
								newSamplesNeeded=(int)((period*r)/(1.0f-r));
							}else{
								newSamplesNeeded=period;
								delayRemaining=(int)((period*(2.0f*r-1.0f))/(1.0f-r));
							}
							ensureOutputCapacity(period+newSamplesNeeded);

							copySamples(outputBuffer,outputCount,in,samplesProcessed,period);
							overlapAdd(newSamplesNeeded,channels,outputBuffer,outputCount+period,in,samplesProcessed+period,in,samplesProcessed);
							outputCount+=(period+newSamplesNeeded);
							samplesProcessed+=newSamplesNeeded;
						}
					}
				}while((samplesProcessed+chunkSize)<=inputCount);
				// Unprocessed frames move to the front for the next call.
				int remain=inputCount-samplesProcessed;
				short[] in=inputBuffer;
				copySamples(in,0,in,samplesProcessed,remain);
				inputCount=remain;
			}
		}else{
			// When r is about 1, all input passes straight through.
			short[] out=inputBuffer;
			int num2=inputCount;
			ensureOutputCapacity(num2);
			copySamples(outputBuffer,outputCount,out,0,num2);
			outputCount+=num2;
			inputCount=0;
		}
		// Resampling runs only when this call added output.
		if ((v >= 1.00001 || v <= 0.99999) && outputCount != oldOutputCount) {
			int newSampleRate2 = this.sampleRate;
			int newRate = (int) (this.sampleRate / v);
			// Halves both rates until each is at most 16384, keeping their ratio; 44100 and 29400
			// become 11025 and 7350.
			while (newRate > 16384 || newSampleRate2 > 16384) {
				newRate >>= 1;
				newSampleRate2 >>= 1;
			}
			copyPendingToOutput(oldOutputCount);
			int position = 0;
			// For each pair of adjacent pending frames, emits every output frame whose scaled time
			// falls before the next input time, weighting each neighbour by its distance.
			while (position < this.pendingCount - 1) {
				while (true) {
					int i = this.newRatePosition + 1;
					int i2 = this.newSampleRate;
					if (i * newRate <= i2 * newSampleRate2) {
						break;
					}
					ensureOutputCapacity(1);
					for (int i3 = 0; i3 < this.channels; i3++) {
						short leftPCM = this.pendingBuffer[(position * this.channels) + i3];
						short rightPCM = this.pendingBuffer[((position + 1) * this.channels) + i3];
						int leftWeight = ((this.newRatePosition + 1) * newRate) - (this.newSampleRate * newSampleRate2);
						int totalWeight = ((this.newRatePosition + 1) * newRate) - (this.newRatePosition * newRate);
						int rightWeight = totalWeight - leftWeight;
						this.outputBuffer[(this.outputCount * this.channels) + i3] = (short) (((leftWeight * leftPCM) + (rightWeight * rightPCM)) / totalWeight);
					}
					this.newSampleRate++;
					this.outputCount++;
				}
				int i4 = this.newRatePosition + 1;
				this.newRatePosition = i4;
				// After newSampleRate2 input steps, both counters return to 0, ending a cycle in
				// which newRate outputs are expected.
				if (i4 == newSampleRate2) {
					this.newRatePosition = 0;
					if (this.newSampleRate != newRate) {
						System.out.printf("Assertion failed: newRatePosition != newSampleRate\n");
					}
					this.newSampleRate = 0;
				}
				position++;
			}
			// Keeps the last pending frame as the left neighbour for the next call.
			discardPending(this.pendingCount - 1);
		}
		// Volume is fixed at 1.0, so the scaling below never runs
		float volume=1.0f;
		if (volume >= 1.00001 || volume <= 0.99999) {
			short[] samples2=outputBuffer;
			int num3=outputCount-oldOutputCount;
			int i=oldOutputCount*channels;
			int limit=i+num3*channels;
			int iRate=(int)(4096.0f*volume);
			while(i<limit){
				int value=(samples2[i]*iRate)>>12;
				if(value>32767){
					value=32767;
				}else if(value<-32767){
					value=-32767;
				}
				samples2[i]=(short)value;
				i++;
			}
		}
	}

	/**
	 * Moves up to maxFrames frames of output into samples (interleaved) and keeps the rest for the
	 * next read. Returns the number of frames moved.
	 */
	public final int readSamples(short[] samples,int maxFrames){
		int frames=Math.min(outputCount,maxFrames);
		if(frames<=0){
			return 0;
		}
		System.arraycopy(outputBuffer,0,samples,0,frames*channels);
		int remaining=outputCount-frames;
		// Shifting the remainder keeps unread output starting at index 0.
		System.arraycopy(outputBuffer,frames*channels,outputBuffer,0,remaining*channels);
		outputCount=remaining;
		return frames;
	}

	/**
	 * The first buffer and position are the destination and the second pair is the source;
	 * positions and num are in frames.
	 */
	public final void copySamples(short[] inBuffer,int inPos,short[] outBuffer,int outPos,int num){
		System.arraycopy(outBuffer,outPos*channels,inBuffer,inPos*channels,num*channels);
		return;
	}
}
