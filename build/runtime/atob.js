// QuickJS has no atob, which cheerio's entity decoders call as they load: base-64's decoder stands in.
export { decode as atob } from 'base-64';
